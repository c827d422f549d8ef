/*
 * Keeps one shared helper for the local SQLite database, reopening it whenever it is found closed,
 * and each time it opens creates the cart, medication history, medication reminder and exercise
 * reminder tables if they are absent. Cart methods build SQL from integers and the user id
 * reported by DataModule, so they only touch rows of the logged-in user and return whatever
 * execSQL reports.
 */
package com.calberia.nntv.data;

import com.calberia.nntv.MyApplication;

import java.util.Locale;

public class MyDBUtil extends DBUtil {

    /**
     * Null until the first getInstance call; after that the same object is returned for the life
     * of the process.
     */
    private static MyDBUtil _dbInstance = null;

    /**
     * The database name is set only when the instance is created, but the open check runs on every
     * call, so a handle closed elsewhere is reopened with the application context before it is
     * returned.
     */
    public static MyDBUtil getInstance(){
        if(_dbInstance == null){
            _dbInstance = new MyDBUtil();
            _dbInstance.setDBName("ddoctor.db");
        }

        if(! _dbInstance.isOpen()) {
            _dbInstance.db_open(MyApplication.getInstance().getApplicationContext());
        }

        return _dbInstance;
    }


    /**
     * Every statement uses if not exists, so running this on each open leaves existing tables and
     * their rows untouched; a column added to a statement would not reach a table that already
     * exists. Dates and timestamps default to local time.
     */
    @Override
    public void onDatabaseOpend(){
        execSQL("create table if not exists shopcart(sid integer primary key autoincrement,uid integer not null,id integer not null,name varchar(255) not null,discount decimal(10,2) not null default 0,image varchar(255) null,num integer not null default 0,createtime timestamp not null default (datetime('now','localtime')));");

        //用药历史
        execSQL("CREATE TABLE if not exists medicalhistory(id integer primary key autoincrement,userid integer not null,medicalid integer not null,name varchar(50) not null,unit varchar(10) not null,count varchar(10) not null,date char(10) NOT NULL DEFAULT (date('now','localtime')))");

        //用药提醒
        execSQL("CREATE TABLE if not exists medicalremind ( " +
                "id integer primary key autoincrement , " +
                "userid integer not null , " +
                "content text not null , medicalsize integer default 0 , " +
                "time char(4) not null, " +
                "routing char(7) not null default('1111111') ,  " +
                "parentid integer default 0 , " +
                "state integer default  1, " +
                "remark varchar(200) , " +
                "createtime timestamp not null default (datetime('now','localtime')) " +
                ")");

        //运动提醒
        execSQL("CREATE TABLE if not exists sportremind (  " +
                "id integer primary key autoincrement ,  " +
                "userid integer not null , " +
                "type integer not null default 1,  " +
                "content varchar(20) not null ,  " +
                "time char(4) not null , " +
                "routing char(7) not null default('1111111') , " +
                "parentid integer default 0 ,  " +
                "state integer default  1," +
                "remark varchar(200) , " +
                "createtime timestamp not null default (datetime('now','localtime'))  " +
                ");");
    }

    public boolean removeFromCart(int productId){
        int uid = DataModule.getInstance().getLoginedUserId();
        // A fixed locale keeps %d writing ASCII digits into the SQL whatever the device locale;
        // uid 7 and productId 12 give delete from shopcart where uid=7 and id = 12.
        String sql = String.format(Locale.CHINESE, "delete from shopcart where uid=%d and id = %d",uid,productId);
        return execSQL(sql);
    }
    public boolean emptyCart(){
        int uid = DataModule.getInstance().getLoginedUserId();
        // Removes all cart rows of the current user; an already empty cart still runs the same
        // statement.
        String sql = String.format(Locale.CHINESE, "delete from shopcart where uid=%d",uid);
        return execSQL(sql);
    }

    public boolean addCartProductNum(int sid,int num){
        int uid = DataModule.getInstance().getLoginedUserId();
        // Adds num to the stored count, so a negative num lowers it with no floor in the SQL; a
        // row at 2 with num 3 becomes 5. The sid argument is compared with the id column.
        String sql = String.format(Locale.CHINESE, "update shopcart set num = num + %d where uid=%d and id = %d",num,uid,sid);
        return execSQL(sql);
    }
}
