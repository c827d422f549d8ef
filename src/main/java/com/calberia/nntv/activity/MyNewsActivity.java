/*
 * Lets a user write a news tip with a title, phone number and body, attach up to three photos or a
 * single video, and submit it. Attachments come from the camera, the video recorder or a picker
 * started with startActivityForResult, and onActivityResult turns each result into a local file.
 * Videos are first compressed on a new thread and every file is uploaded on a pool thread; those
 * threads report back only through the handler, whose message 1 adds the uploaded item to
 * datalist, 2 uploads the compressed video named in pathVideo, and 3 marks the loading dialog as
 * failed. The submit button validates the text fields and posts the text together with datalist as
 * JSON. Camera and storage permissions are checked before the attachment menu opens.
 */
package com.calberia.nntv.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.iceteck.silicompressorr.SiliCompressor;
import com.renmefen.mvvm.network.APITest;
import com.calberia.nntv.R;
import com.calberia.nntv.Utils.DialogUtil;
import com.calberia.nntv.Utils.PermissionUtils;
import com.calberia.nntv.Utils.StringUtils;
import com.calberia.nntv.Utils.ThreadManager;
import com.calberia.nntv.Utils.ToastUtils;
import com.calberia.nntv.Utils.UriTofilePath;
import com.calberia.nntv.Utils.YueUtil;
import com.calberia.nntv.adapter.NewsGrideAdapter;
import com.calberia.nntv.bean.BaoDataBean;
import com.calberia.nntv.bean.ReportUpdateBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.http.PostUtils;
import com.calberia.nntv.response.BaseResponse;
import com.calberia.nntv.response.UpdateResponse;
import com.calberia.nntv.widget.loadingdialog.view.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Permission results from the EasyPermissions request in checkPermission come back through
 * onPermissionsGranted and onPermissionsDenied, which act only on request_Code; the ActivityCompat
 * request in showPermissionTips comes back through onRequestPermissionsResult instead.
 */
public class MyNewsActivity extends BaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks{

    private EditText et_title, et_phone, et_content;
    private ImageView img_add;
    private TextView tv_xie;
    private GridView grid;
    private NewsGrideAdapter adapter;
    /**
     * Shared by reference with the grid adapter and sent as the items of the report. Items are
     * appended only on the handler's thread, through message 1, and removed only by updateList.
     * The menu rules only let a video go into an empty list and only let photos follow a photo, so
     * the type of element 0 tells what the whole list holds.
     */
    private List<BaoDataBean> datalist = new ArrayList<>();
    private Activity mActivity;
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFiles;
    private String content;
    private String title;
    private String phone;
    /**
     * Set by takePhoto before the camera starts and read back in onActivityResult, because the
     * captured image is written to this URI rather than returned in the result Intent.
     */
    private Uri imageUri;
    private Dialog dialog;
    /**
     * Written by the compression thread before it sends message 2 and read by the handler for that
     * message; it stays empty until a compression succeeds.
     */
    private String pathVideo="";
    private static final int VIDEO_REQUEST = 0x78;
    private static final int PHOTO_REQUEST = 100;
    public static final int PICTURE_REQUEST_CODE = 100;
    public static final int VEDIO_FILE_REQUEST_CODE = 101;
    private static final int CHOOSE_REQUEST_CODE = 0x9001;
    /**
     * Tags only the EasyPermissions camera request, so the EasyPermissions callbacks can tell it
     * apart from the request code 100 that showPermissionTips uses.
     */
    private static final int request_Code = 0xbb9;
    /**
     * One loading dialog serves every attachment: it is shown before a photo is saved or a video
     * is compressed, and the handler closes it with loadSuccess on message 1 or loadFailed on
     * message 3.
     */
    LoadingDialog ld;
    /**
     * Built in a field initializer, so it binds to the looper of the thread that constructs the
     * activity. Its callback therefore runs where datalist, the adapter and ld may be touched,
     * which the worker threads cannot do directly.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                // Sent after a successful upload with the new item in obj; it is added to datalist
                // here, then the dialog and the grid are updated.
                case 1:
                    datalist.add((BaoDataBean) msg.obj);
                    ld.loadSuccess();
                    adapter.notifyDataSetChanged();
                    break;
                // By now the compression thread has stored the output path in pathVideo; the
                // upload is type 2 and ends with message 1 or 3 like a photo upload.
                case 2:
                    uploadFile(new File(pathVideo),2);
                    break;
                // Sent on a non-200 upload reply, an upload IOException or a compression
                // URISyntaxException; datalist is left as it was.
                case 3:
                    ld.loadFailed();
                    break;
            }

            // Returning false means the message also reaches the Handler's own handleMessage,
            // which is not overridden here.
            return false;
        }
    });

    private String SAVE_REAL_PATH;
    private String SAVE_PIC_PATH;
    public ThreadManager.ThreadPool mThreadPool;

    {
        // When external storage is not mounted a fixed path is used instead. SAVE_REAL_PATH is the
        // folder that saveFile creates on demand; for example, a storage root of
        // /storage/emulated/0 gives /storage/emulated/0/good/savePic.
        SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : "/mnt/sdcard";// 保存到SD卡
        SAVE_REAL_PATH = SAVE_PIC_PATH + "/good/savePic";
    }
    /**
     * initView has to run before initValidata, because initValidata attaches the adapter to the
     * grid that initView looks up. The back icon and the right-hand toolbar text send their clicks
     * to onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_news);

        Toolbar toolbar = this.findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        ImageView img_back = toolbar.findViewById(R.id.img_back);
        TextView tv_right = toolbar.findViewById(R.id.tv_right);

        img_back.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        tv_right.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        textView.setText("我要爆料");
        initView();
        initValidata();
        initListener();
        bindData();

    }

    /**
     * Applies the attachment rules before starting any capture. Photos, whether from the camera or
     * the album, need fewer than three items and either an empty list or a photo first; video
     * recording needs an empty list. For example, with two photos a third photo is allowed (2 < 3
     * and type 1), while with one video every option is refused.
     */
    private void showActionSheet() {
        DialogUtil.createListDialog(MyNewsActivity.this, new String[]{"拍摄照片","录制视频", "本地相册"}, new DialogUtil.ListDialogCallback() {
            @Override
            public void onItemClick(int which) {
                if (which == 0){
                    if (datalist.size()>=3){
                        ToastUtils.showShort("最多3个文件哦");
                    }else{
                        if (datalist.size()>=1){
                            if (datalist.get(0).getType() == 1){
                                takePhoto();
                            }else{
                                ToastUtils.showShort("图片和视频不能同时上传");
                            }

                        }else{
                            takePhoto();
                        }

                    }
                } else if (which == 1) {
                    if (datalist.size()>=1){
                        if (datalist.get(0).getType() == 1){
                            ToastUtils.showShort("图片和视频不能同时上传");

                        }else{
                            ToastUtils.showShort("最多上传1个视频哦");
                        }

                    }else{
                        recordVideo();
                    }


                } else {
                    if (datalist.size()>=3){
                        ToastUtils.showShort("最多3个文件哦");
                    }else{
                        if (datalist.size()>=1){
                            if (datalist.get(0).getType() == 1){
                                photoalbumChoose();
                            }else{
                                ToastUtils.showShort("图片和视频不能同时上传");
                            }

                        }else{
                            photoalbumChoose();
                        }

                    }

                }

            }
        }).show();
    }

    /**
     * Asks for the camera only. The menu opens at once if the permission is held; otherwise it
     * opens later from onPermissionsGranted.
     */
    public void checkPermission() {
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            showActionSheet();
        } else {
            EasyPermissions.requestPermissions(this, "请允许获取相关权限", request_Code, perms);
        }
    }


    /**
     * The attachment button goes through checkAndRequestPermission rather than straight to the
     * menu. On submit, the checks run in order (title not empty, phone accepted by
     * StringUtils.isPhoneNumber, body not empty) and the first failure shows a toast and returns.
     * Attachments are optional, so update also runs with an empty datalist.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_add://上传视频图片
                checkAndRequestPermission();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right://提交
                title = et_title.getText().toString().trim();
                phone = et_phone.getText().toString().trim();
                content = et_content.getText().toString().trim();
                if (title.length()==0){
                    ToastUtils.showShort("请输入标题");
                    return;
                }
                if (!StringUtils.isPhoneNumber(phone)){
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                if (content.length() == 0)
                {
                    ToastUtils.showShort("请输入内容");
                    return;
                }
                update();
                break;
            case R.id.tv_xie://投稿说明
                skip(AboutActivity.class,2,false);
                break;
        }
    }

    @Override
    public void initView() {
        et_title = findViewById(R.id.et_title);
        et_phone = findViewById(R.id.et_phone);
        et_content = findViewById(R.id.et_content);
        img_add = findViewById(R.id.img_add);
        grid = findViewById(R.id.grid);
        tv_xie = findViewById(R.id.tv_xie);


    }

    @Override
    public void initValidata() {
        ld = new LoadingDialog(this);
        mThreadPool = ThreadManager.getThreadPool();
        adapter = new NewsGrideAdapter(this,datalist);
        grid.setAdapter(adapter);
    }


    @Override
    public void initListener() {
        img_add.setOnClickListener(this);
        tv_xie.setOnClickListener(this);
    }

    @Override
    public void bindData() {

    }


    /**
     * Another attachment dialog, with gallery pickers for images and video. The photo rule matches
     * showActionSheet, but video is refused whenever the list is not empty. The dialog field is
     * assigned before any click can happen, so the listeners can dismiss it; it is dismissed only
     * when a limit is hit and is left open in the mixed-type case.
     */
    private void dialog() {
        View inflate = View.inflate(this, R.layout.disclose_comit, null);
        ImageView photos = inflate.findViewById(R.id.photos);
        ImageView video =inflate.findViewById(R.id.video);
        photos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (datalist.size()>=3){
                    ToastUtils.showShort("最多3个文件哦");
                    dialog.dismiss();
                }else{
                    if (datalist.size()>=1){
                        if (datalist.get(0).getType() == 1){
                            pickPickture();
                        }else{
                            ToastUtils.showShort("图片和视频不能同时上传");
                        }

                    }else{
                        pickPickture();
                    }

                }

            }
        });
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datalist.size()>=1){
                    dialog.dismiss();
                    ToastUtils.showShort("最多上传1个视频哦");
                }else{
                    pickVideo();
                }

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(MyNewsActivity.this);
        dialog = builder.show();
        dialog.setContentView(inflate);
        dialog.setTitle("上传附件");
    }

    private void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        startActivityForResult(intent, VEDIO_FILE_REQUEST_CODE);
    }

    private void pickPickture() {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        startActivityForResult(galleryIntent, PICTURE_REQUEST_CODE);
    }

    private void photoalbumChoose() { //从手机多媒体文件图片,视频库中获取
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        startActivityForResult(Intent.createChooser(intent, "Choose"), CHOOSE_REQUEST_CODE);
    }
    //首先创建一个保存图片的File对象，然后将它的路径封装成一个Uri对象。再将Uri作为output写出去
    private void takePhoto() {
        //创建File对象，用于存储拍照后的图片
        File file = new File(getExternalCacheDir(), "image.jpg");
        // image.jpg is deleted and recreated so that each capture starts from an empty file under
        // the same fixed name. An IOException is only printed, and the URI is still built and
        // handed to the camera.
        try {
            if (file.exists()){
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 将File对象转成Uri对象，这个Uri对象标识着image.jpg这张图片的本地真实路径
        if(Build.VERSION.SDK_INT >= 24) {
            // android7.0以上的系统直接使用本地真实路径的Uri会抛出FileUriExposedException异常，
            // 因此通过FileProvider把封装过的Uri共享给相机程序
            imageUri = FileProvider.getUriForFile(this, "com.calberia.nntv.provider", file);
        }else{
            imageUri=Uri.fromFile(file);
        }
        // 创建一个输出内容为imageUri的Intent
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定了图片的输出地址为imageUri，这样拍的照片就会输出到imageUri对应的本地路径中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // A camera given EXTRA_OUTPUT may return no data in its result, so the photo is later read
        // through imageUri.
        startActivityForResult(intent, PHOTO_REQUEST);
    }
    /**
     * 录制视频
     */
    private void recordVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//设置质量
        // The limit is in seconds, so recording stops after 30 s.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);//限制录制时间
        startActivityForResult(intent, VIDEO_REQUEST);
    }

    /**
     * Anything other than RESULT_OK is ignored and the loading dialog is not shown. A camera photo
     * is decoded from imageUri, re-encoded by saveFile under SAVE_REAL_PATH and uploaded as type
     * 1. A recorded video has its file path looked up through the media store and is then
     * compressed, after which message 2 uploads it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST:
                    try {
                        ld.show();
                        Bitmap bitmap = YueUtil.getBitmapFormUri(MyNewsActivity.this, imageUri);
                        String s = saveFile(bitmap,"photo.png");
                        Log.e("file",s);
                        File file = new File(s);
                        uploadFile(file,1);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ld.loadFailed();
                    }
                    break;
                case VIDEO_REQUEST:
                    ld.show();
                    String path = getRealPathFromURI(data.getData());
                    copressVideo(path);
                    break;
            }
            if (requestCode == CHOOSE_REQUEST_CODE) {
                String path = "";
                if (data.getData().toString().contains("video")) {
                    path = getRealPathFromURI(data.getData());
                    if (datalist.size()>=1){
                        if (datalist.get(0).getType() == 1){
                            ToastUtils.showShort("图片和视频不能同时上传");
                        }
                    }else{
                        ld.show();
                        copressVideo(path);
                    }
                } else {
                    ld.show();
                    path = UriTofilePath.getFilePathByUri(MyNewsActivity.this, data.getData());
                    uploadFile(new File(path),1);
                }
                Log.e("path",path+"111"+data.getData());

            }
        }
    }
    /**
     * Turns a result into a Uri array for the uploadFiles callback, only for PHOTO_REQUEST and
     * only while a callback is waiting. The array is null unless the result is OK. A clip-data
     * list is filled first, but a non-null data string replaces it with a single URI. The callback
     * is cleared afterwards so the value is delivered only once.
     */
    @SuppressLint("NewApi")
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode == PHOTO_REQUEST && uploadFiles != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                Log.e("path1", UriTofilePath.getFilePathByUri(this, intent.getData()));
                if (intent == null) {
                    results = new Uri[]{imageUri};
                } else {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            //返回当前图片地址
            uploadFiles.onReceiveValue(results);
            uploadFiles = null;
        }
    }
    /**
     * Reads the file path from the media store's _data column, which has the same name for images
     * and videos, so it also works for video URIs. Returns null when the query gives no cursor, no
     * rows or no such column, and the cursor is closed in every case.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor == null) {
            return null;
        }
        String imagePath = null;
        try {
            if (cursor.moveToFirst()) { // 判断游标是否为空
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (columnIndex >= 0) {
                    imagePath = cursor.getString(columnIndex);
                }
            }
        } finally {
            cursor.close();
        }
        return imagePath;
    }


    /**
     * The position must be a valid index into datalist. Removing the last item makes both photo
     * and video choices available again.
     */
    public void updateList(int position){
        datalist.remove(position);
        adapter.notifyDataSetChanged();
    }

    // 提交爆料内容
    private void update() {
        // The site id and report type are fixed at 1, and the items are the uploaded entries with
        // their server file URLs. The token goes in the query string and the report goes in the
        // JSON body. Only status code 200 closes the activity; any other code or a request error
        // shows a failure toast and keeps the input, so the user can submit again.
        ReportUpdateBean bao = new ReportUpdateBean();
        bao.setSite_id(1);
        bao.setItems(datalist);
        bao.setDescription(content);
        bao.setPerson_mobile(phone);
        bao.setTitle(title);
        bao.setType(1);
        RequestParams params = new RequestParams(APITest.BAO_UPDATE + "?token=" + DataModule.getInstance().getToken());
        params.setBodyContent(new Gson().toJson(bao));
        Log.e("11111", new Gson().toJson(bao).toString());
        x.http().post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                BaseResponse response = new Gson().fromJson(result, BaseResponse.class);
                if (response.getStatus_code() == 200){
                    ToastUtils.showShort("提交成功");
                    finish();
                }else{
                    ToastUtils.showShort("提交失败，请检查输入内容");
                }
                Log.e("result", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("onError", ex + "");
                ToastUtils.showShort("提交失败，请检查输入内容");
            }

            @Override
            public void onCancelled(CancelledException cex) { }

            @Override
            public void onFinished() { }
        });
    }

    // 上传爆料文件 参1：文件 参2：类型（1图片，2视频）
    private void uploadFile(File file, int type){
        // PostUtils.post is called directly in run, so the upload blocks a pool thread rather than
        // the UI. The form fields are the same for both types apart from the description; the type
        // only decides whether the file goes under image_file or video_file. Results reach
        // datalist only through the handler.
        mThreadPool.execute(new Runnable() {

            @Override
            public void run() {
                Map<String,String> map = new HashMap<>();
                Map<String,File> files;
                if (type == 1){
                    map.put("Description","图片文件");
                    map.put("Parameter Type", "formData");
                    map.put("Data Type", "file");
                    files = new HashMap<>();
                    files.put("image_file",file);
                }else{
                    map.put("Description","视频文件");
                    map.put("Parameter Type", "formData");
                    map.put("Data Type", "file");
                    files = new HashMap<>();
                    files.put("video_file",file);
                }

                try {
                String result = PostUtils.post(APITest.MAIN_API+"/api/files/upload",map,files);
                Log.e("上传结果：",result+"");
                UpdateResponse updateResponse = new Gson().fromJson(result,UpdateResponse.class);
                // On a non-200 reply or an IOException no item is added and message 3 closes the dialog.
                if (updateResponse.getStatus_code() == 200){
                    BaoDataBean baoDataBean = new BaoDataBean();
                    baoDataBean.setType(type);
                    baoDataBean.setFile_url(updateResponse.getData());
                    // Only a video entry keeps its local File; a photo entry carries only the URL
                    // returned by the server.
                    if (type == 2){
                        baoDataBean.setVideo(file);
                    }
                    // The item is handed to the main thread through message 1, which adds it to
                    // datalist and refreshes the grid.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = baoDataBean;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(3);
                }
                } catch (IOException e) {
                    Log.e("爆料上传异常",e+"");
                    handler.sendEmptyMessage(3);

                }



            }
        });
    }
    /**
     * Creates the folder if needed, then writes the bitmap as JPEG at quality 100 under the given
     * name. Each call reuses that name, so the previous file is overwritten, since
     * FileOutputStream truncates it. The stream is closed even if compress throws, and a
     * media-scanner broadcast is sent so the file is indexed. Returns the path that the caller
     * uploads.
     */
    private String saveFile(Bitmap bm, String picName) throws IOException {

        String fileName = SAVE_REAL_PATH;
        File file = new File(fileName);

        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }

        File f = new File(fileName, picName);
        Log.e("lgq", "图片保持。。。。wwww。。。。"+f);
        if (!f.exists()) {
            f.createNewFile();
        }

        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } finally {
            bos.close();
        }

        // 保存图片后发送广播通知更新数据库
        Uri uri = Uri.fromFile(f);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        this.sendBroadcast(intent);
        return f.getPath() ;

    }

    /**
     * Compresses on a new thread into the public Pictures folder, then posts message 2 to upload
     * the result. On URISyntaxException message 3 is posted.
     */
    public void copressVideo(String path) {

        // The output goes to the public Pictures folder, and the path returned by the compressor
        // becomes pathVideo for the handler to upload.
        new Thread() {
            public void run() {
                super.run();

                try {

                    pathVideo = SiliCompressor.with(MyNewsActivity.this)
                            .compressVideo(path, Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES).getPath());
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(3);
                }
            }

            ;
        }.start();
    }
    /**
     * Only the camera request from checkPermission leads to the attachment menu.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d("nntt","onPermissionsGranted: requestCode="+requestCode);
        if (requestCode == request_Code){
            showActionSheet();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("nntt","onPermissionsDenied: requestCode="+requestCode);
        if (requestCode == request_Code){
            ToastUtils.showShort("需要相关权限才能上传图片或视频！");
        }

    }
    /**
     * Shown when the system says a rationale is due for a denied permission. Its positive button
     * opens the permission settings page through PermissionUtils, and cancel just closes it.
     */
    private void showNoPermissionTips(String perm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限申请");
        builder.setMessage(getResources().getString(R.string.no_permission_tips));
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionUtils.gotoPermissionPage(MyNewsActivity.this);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
    /**
     * Holds the permissions that checkAndRequestPermission found missing but still requestable; it
     * is cleared at the start of each check and read when the tips dialog is dismissed.
     */
    ArrayList<String> permList = new ArrayList<>();
    /**
     * The request is made only after the user dismisses the explanation, and it uses code 100,
     * which onRequestPermissionsResult handles.
     */
    private void showPermissionTips() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限申请");
        builder.setMessage(getResources().getString(R.string.permission_tips));
        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    String[] permissions = new String[permList.size()];
                    permList.toArray(permissions);
                    ActivityCompat.requestPermissions(MyNewsActivity.this, permissions, 100);
                } catch (Exception e){
                    Log.d("nntt", e.getMessage());
                }
            }
        });
        builder.show();
    }
    /**
     * Checks the camera first and then storage. If either one needs a rationale, the settings
     * dialog is shown and nothing is requested at all. For example, with the camera granted and
     * storage never asked, permList becomes [WRITE_EXTERNAL_STORAGE], so the tips dialog appears
     * and then the request; with both granted the menu opens directly.
     */
    private void checkAndRequestPermission() {
        permList.clear();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                //返回false : 1.第一次请求权限时 2.勾选了 'Don't ask again' 并禁止该权限
                //返回true : 用户之前拒绝了该权限,但没有勾选'Don't ask again'
                Log.d("nntt", "CAMERA: shouldShowRequestPermissionRationale = true");
                showNoPermissionTips(Manifest.permission.CAMERA);
                return;
            } else {
                permList.add(Manifest.permission.CAMERA);
            }
        } else {
            Log.d("nntt", "CAMERA: has permission");
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //返回false : 1.第一次请求权限时 2.勾选了 'Don't ask again' 并禁止该权限
                //返回true : 用户之前拒绝了该权限,但没有勾选'Don't ask again'
                Log.d("nntt", "WRITE_EXTERNAL_STORAGE: shouldShowRequestPermissionRationale = true");
                showNoPermissionTips(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            } else {
                permList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            Log.d("nntt", "WRITE_EXTERNAL_STORAGE: has permission");
        }
        if (permList.size() == 0){
            showActionSheet();
        }else{
            showPermissionTips();
        }
    }
    /**
     * Any entry other than 0 (PERMISSION_GRANTED) counts as a denial, and one denial is enough for
     * the toast. An empty grantResults array gives a count of 0, so in that case the menu opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 100){
            int deniedCount = 0;
            for (int i=0; i< grantResults.length; i++){
                if (grantResults[i] !=0 ){
                    deniedCount++;
                }
            }
            if (deniedCount>0){
                ToastUtils.showShort("请授予相关权限才能上传照片和视频");
            }else {
                showActionSheet();
            }
        }
    }
}
