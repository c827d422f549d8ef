/*
 * Runs the photo shop screens against a stub server seeded in serve with one member holding 10
 * coins, two events, three pictures and one unpaid order. Tests either start an activity directly
 * or follow one screen to the next, clicking by visible text through tap and by list position
 * through tapRow and tick. They then check both the UI and the server's store for coin balance,
 * order rows and paid flags. SharedUtil's "imageUrl" and "imageSize" strings list the bought
 * photos that MyPictureActivity downloads. PayService.answer is a static switch for the payment
 * result, set and restored only inside paidAnswerTellsServerAfterPay.
 */
package com.calberia.nntv.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calberia.nntv.AppDriver;
import com.calberia.nntv.R;
import com.calberia.nntv.activity.LoginActivity;
import com.calberia.nntv.activity.MineActivity;
import com.calberia.nntv.bean.UserBean;
import com.calberia.nntv.data.DataModule;
import com.calberia.nntv.data.SharedUtil;
import com.calberia.nntv.picture.api.Constants;
import com.calberia.nntv.picture.pay.PayService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** The photo shop: my photos, event albums, coin purchase, wallet and orders, paying money. */
@RunWith(RobolectricTestRunner.class)
public class PhotoShopTest {

    /**
     * The current test's server; member() and the order checks read its store directly.
     */
    private StubServer server;

    @Before
    public void serve() throws Exception {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the + 1; %02d pads it, so month index 2 becomes "03"
        // and the first event always falls in the current month, while the second is dated 2001.
        String ym = String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        // Member 1 (token tk1) has 10 coins; picture 71 is event 7's sample at price 3, pictures
        // 72 and 73 belong to member 1 at prices 4 and 8, and order SP1 is unpaid with num 20 and
        // money 18. The single quotes are turned into double quotes after the string is built.
        String json = ("{'members':[{'id':1,'token':'tk1','coin':10}],"
                + "'sports':[{'sport_id':'7','title':'马拉松','date':'" + ym + "-05 08:00:00','cover':'/u/c7.jpg'},"
                + "{'sport_id':'8','title':'旧赛事','date':'2001-01-05 08:00:00','cover':'/u/c8.jpg'}],"
                + "'sports_activity':{'has':'yes','num':'5','start':'2000-01-01','end':'2099-12-31'},"
                + "'sport_pictures':[{'pic_id':'71','sport_id':'7','picture_url':'/u/s71.jpg','price':'3','size':'1000','sample':1,'date':'" + ym + "-05 09:00:00'},"
                + "{'pic_id':'72','sport_id':'7','picture_url':'/u/p72.jpg','high_picture_url':'/u/h72.jpg','price':'4','size':'524288','member_id':1,'date':'" + ym + "-05 09:00:00'},"
                + "{'pic_id':'73','sport_id':'7','picture_url':'/u/p73.jpg','price':'8','size':'0','member_id':1,'date':'" + ym + "-05 09:00:00'}],"
                + "'sport_orders':[{'id':1,'order_id':'1','order_code':'SP1','member_id':'1','num':'20','money':'18','date':'" + ym + "-01 10:00:00','paid':0,'pic_ids':''}]}")
                .replace('\'', '"');
        Path content = Files.createTempFile("content", ".json");
        Files.write(content, json.getBytes(StandardCharsets.UTF_8));
        server = AppDriver.serve(content);
        // Logs in with the seeded member's token so server requests resolve to member 1.
        login("tk1");
        SharedUtil.setBoolean("FistStart", true);
        // ButterKnife lets one click through per main-looper turn; a turn left over from an earlier test never runs.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so null stands for the instance; resetting it before each test lets
        // the first click through.
        enabled.setBoolean(null, true);
    }

    /** Clicks the shown view with the text, then lets the main looper turn. */
    private static void tap(Activity a, String text) {
        // The clicked text is the assertion message, so a missing view names itself.
        assertTrue(text, AppDriver.click(a.getWindow().getDecorView(), text));
        // The condition is never true, so the call only spends 100 ms, letting queued main-looper
        // work run after the click.
        AppDriver.waitUntil(() -> false, 100);
    }

    private static void login(String token) {
        // Only id and token are set; login("expired") reuses this to store a token the server does
        // not know.
        UserBean user = new UserBean();
        user.setId(1);
        user.setToken(token);
        DataModule.getInstance().saveLoginedUserInfo(user);
    }

    private Map<String, Object> member() {
        // The member row of the store; changes to it, such as the avatar written in settle, are
        // what later requests see.
        return server.store().find("members", "id", 1);
    }

    private static boolean shows(Activity a, String text) {
        return AppDriver.visibleTexts(a.getWindow().getDecorView()).contains(text);
    }

    private static void waitFor(Activity a, String text) {
        assertTrue(text, AppDriver.waitUntil(() -> shows(a, text), 10000));
    }

    private static int rows(Activity a, int id) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(id)).getAdapter();
        // A missing adapter counts as 0 rows, so waits can poll before the list is set up.
        return adapter == null ? 0 : adapter.getData().size();
    }

    /** Taps the row of the list (or the row's view with the given id). */
    private static void tapRow(Activity a, int id, int position, int child) {
        RecyclerView rv = a.findViewById(id);
        // Measuring and laying out the list at 1000 x 4000 px creates view holders for positions
        // beyond the visible area, so findViewHolderForAdapterPosition does not return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        (child == 0 ? row : row.findViewById(child)).performClick();
    }

    private static void tapRow(Activity a, int id, int position) {
        tapRow(a, id, position, 0);
    }

    private static void tick(Activity a, int position) {
        // Ticks a row by clicking its cb_select checkbox in the rv_content list.
        tapRow(a, R.id.rv_content, position, R.id.cb_select);
    }

    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // peekNextStartedActivity does not consume the queued start, so follow can still take it.
        assertTrue(expected.getSimpleName(), AppDriver.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 10000));
        return AppDriver.follow(from, expected);
    }

    private Activity settle() {
        // An unstarted plain Activity only supplies a Context for building the intent.
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), SettleAccountsActivity.class);
        // Type "submit" with sport_id 7 opens the settle screen for event 7's photos.
        intent.putExtra("type", "submit").putExtra("sport_id", "7").putExtra("avatar", "/u/a.jpg").putExtra("date", "2026-12-01");
        // The avatar goes into the member row before the activity starts and queries the server.
        member().put("avatar", "/u/a.jpg");
        Activity settle = Robolectric.buildActivity(SettleAccountsActivity.class, intent).setup().get();
        // Two rows are expected, matching member 1's pictures 72 and 73.
        assertTrue(AppDriver.waitUntil(() -> rows(settle, R.id.rv_content) == 2, 10000));
        return settle;
    }

    @Test
    public void myPhotosDownloadsBoughtPhotosAndListsUnpaidOrders() throws Exception {
        // One bought photo, recorded as comma-terminated lists of URL and size.
        SharedUtil.setString("imageUrl", Constants.MAINURL + "/u/p1.jpg,");
        SharedUtil.setString("imageSize", "0,");
        Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.rel_photos).performClick();
        Activity photos = AppDriver.follow(mine, MyPictureActivity.class);
        waitFor(photos, "下载完毕");
        // The download lands under PHOTO_PAHT with the URL's file name, and its path must also
        // have been handed to the media scanner.
        File saved = new File(Constants.PHOTO_PAHT, "p1.jpg");
        assertTrue(saved.length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        tap(photos, "待付款");
        // The unpaid tab shows the seeded order's num of 20.
        waitFor(photos, "20文化币");
    }

    /** A photo whose download fails after its row has scrolled away leaves the rows now shown as they are. */
    @Test
    public void aDownloadEndingOffScreenDoesNotMarkAnotherRow() throws Exception {
        // Thirty comma-terminated entries: first late.jpg, then q1 to q29, all with size 0.
        StringBuilder urls = new StringBuilder(Constants.MAINURL + "/u/late.jpg,"), sizes = new StringBuilder("0,");
        for (int i = 1; i < 30; i++) {
            urls.append(Constants.MAINURL).append("/u/q").append(i).append(".jpg,");
            sizes.append("0,");
        }
        SharedUtil.setString("imageUrl", urls.toString());
        SharedUtil.setString("imageSize", sizes.toString());
        // The route for late.jpg waits 2 s and then throws, so its download ends in failure well
        // after the list has scrolled.
        server.routes().put("/u/late.jpg", r -> {
            Thread.sleep(2000);
            throw new IllegalStateException("gone");
        });
        Activity photos = Robolectric.buildActivity(MyPictureActivity.class).setup().get();
        RecyclerView list = photos.findViewById(R.id.rv_content);
        // Twenty scrolls of 200 px with short pauses move the first row off screen while its
        // request is still pending.
        for (int i = 0; i < 20; i++) {
            list.scrollBy(0, 200);
            AppDriver.waitUntil(() -> false, 20);
        }
        waitFor(photos, "下载完毕");
        // Waits until the server has seen three requests for late.jpg; the further 3 s then let
        // the last failure reach the list before checking that no shown row reads as failed.
        assertTrue(AppDriver.waitUntil(() -> server.requests().stream().filter(q -> q.contains("late.jpg")).count() >= 3, 10000));
        AppDriver.waitUntil(() -> false, 3000);
        assertFalse(shows(photos, "下载失败"));
    }

    @Test
    public void albumEventSamplesAvatarThenOwnPhotos() throws Exception {
        // The album test clears "FistStart" before opening MyPictureActivity, unlike every other
        // test.
        SharedUtil.setBoolean("FistStart", false);
        Activity photos = Robolectric.buildActivity(MyPictureActivity.class).setup().get();
        tap(photos, "去相册看看");
        Activity album = AppDriver.follow(photos, PictureActivity.class);
        AppDriver.clickInDialog("同意");
        waitFor(album, "马拉松");
        // The 5 in the award message is the seeded sports_activity num.
        waitFor(album, "恭喜您获得5文化币请在我的“钱包”查看");
        // The rv_2 list holds one row although two events are seeded.
        assertEquals(1, rows(album, R.id.rv_2));
        tapRow(album, R.id.rv_2, 0);
        Activity samples = AppDriver.follow(album, ExamplePicActivity.class);
        // One sample row, since only picture 71 has sample set.
        assertTrue(AppDriver.waitUntil(() -> rows(samples, R.id.rv_content) == 1, 10000));
        tap(samples, "查找我的相片");
        Activity ai = next(samples, AiActivity.class);
        ai.findViewById(R.id.civ_photo).performClick();
        // Tapping the avatar starts an activity for result; its intent is reused to deliver the
        // reply.
        Intent pick = shadowOf(ai).getNextStartedActivityForResult().intent;
        Uri face = Uri.parse("content://media/external/images/1");
        // The content resolver serves a few bytes for a media URI, so the picked image can be read
        // and uploaded.
        shadowOf(ai.getContentResolver()).registerInputStream(face, new ByteArrayInputStream("face".getBytes()));
        shadowOf(ai).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(face));
        assertTrue(AppDriver.waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        tap(ai, "查找我的相片");
        Activity own = AppDriver.follow(ai, SettleAccountsActivity.class);
        assertTrue(AppDriver.waitUntil(() -> rows(own, R.id.rv_content) == 2, 10000));
    }

    @Test
    public void coinsBuyPhotosIntoMyPhotos() {
        Activity settle = settle();
        // Row 0 is priced 4, so buying it takes the balance from 10 to 6, and the photo's
        // high-resolution URL h72 is added to "imageUrl".
        tick(settle, 0);
        waitFor(settle, "共1张");
        tap(settle, "去结算");
        AppDriver.clickInDialog("确认购买");
        Activity photos = next(settle, MyPictureActivity.class);
        assertEquals(6, Store.num(member().get("coin"), 0));
        assertTrue(SharedUtil.getString("imageUrl", "").contains("/u/h72.jpg"));
        waitFor(photos, "下载完毕");
        AppDriver.waitUntil(() -> false, 3000);
        // fetched once for the file, at most twice more for the row's picture while it loads; not again and again
        assertTrue(server.requests().stream().filter(q -> q.contains("/u/h72.jpg")).count() <= 3);
    }

    @Test
    public void coinsShortShowServerMessageAndBuyNothing() {
        Activity settle = settle();
        tick(settle, 0);
        // Ticking both rows costs 4 + 8 = 12, more than the 10 coins, so the server refuses: the
        // balance, the order count of 1 and the empty "imageUrl" all stay as they were.
        tick(settle, 1);
        tap(settle, "去结算");
        AppDriver.clickInDialog("确认购买");
        assertTrue(AppDriver.waitUntil(() -> "文化币不足，请充值".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(10, Store.num(member().get("coin"), 0));
        assertEquals(1, server.store().list("sport_orders").size());
        assertEquals("", SharedUtil.getString("imageUrl", ""));
    }

    @Test
    public void walletShowsCoinsRechargeOrderAwaitsPay() {
        Activity settle = settle();
        tick(settle, 0);
        tap(settle, "去结算");
        AppDriver.clickInDialog("充值文化币");
        Activity wallet = AppDriver.follow(settle, MineWalletActivity.class);
        // The wallet shows the member's balance of 10.
        waitFor(wallet, "10");
        // The recharge option at position 2, clicked on its rl_content view, costs 18.00.
        tapRow(wallet, R.id.rv_content, 2, R.id.rl_content);
        waitFor(wallet, "支付金额：18.00元");
        tap(wallet, "立即充值");
        Activity pay = next(wallet, SelectPayActivity.class);
        // The recharge creates order 2 in the store, and the pay screen shows its order code.
        assertTrue(shows(pay, "订单号：" + server.store().byId("sport_orders", 2).get("order_code")));
        AppDriver.waitUntil(() -> false, 500); // xUtils drops a second click within 300 ms
        tap(wallet, "待支付订单");
        Activity pending = AppDriver.follow(wallet, PendingOrderActivity.class);
        // Two pending orders: the seeded SP1 and the one just created.
        assertTrue(AppDriver.waitUntil(() -> rows(pending, R.id.rv_content) == 2, 10000));
    }

    @Test
    public void sampleWorkOrderSubmittedToPay() {
        // Opens event 7's sample list, which holds only picture 71.
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), ExamplePicActivity.class).putExtra("sport_id", "7");
        Activity samples = Robolectric.buildActivity(ExamplePicActivity.class, intent).setup().get();
        assertTrue(AppDriver.waitUntil(() -> rows(samples, R.id.rv_content) == 1, 10000));
        tapRow(samples, R.id.rv_content, 0);
        Activity photo = AppDriver.follow(samples, PhotoActivity.class);
        tap(photo, "购买");
        Activity submit = AppDriver.follow(photo, SubmitOrderActivity.class);
        assertTrue(shows(submit, "共1张"));
        submit.findViewById(R.id.tv_enter).performClick(); // "提交订单", also the title
        Activity pay = next(submit, SelectPayActivity.class);
        // The payable amount is picture 71's price of 3.
        assertTrue(shows(pay, "确认支付  ¥3"));
        Map<String, Object> order = server.store().byId("sport_orders", 2);
        // The new order 2 records picture 71 and stays unpaid.
        assertEquals("71", order.get("pic_ids"));
        assertEquals(0L, Store.num(order.get("paid"), 0));
    }

    /** Pays the unpaid recharge order SP1 from the pending list; returns the pay result screen. */
    private Activity payPendingOrder() {
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), PendingOrderActivity.class);
        Activity pending = Robolectric.buildActivity(PendingOrderActivity.class, intent).setup().get();
        // Only SP1 is pending at this point.
        assertTrue(AppDriver.waitUntil(() -> rows(pending, R.id.rv_content) == 1, 10000));
        tapRow(pending, R.id.rv_content, 0);
        Activity select = AppDriver.follow(pending, SelectPayActivity.class);
        // A payment method must be ticked before confirming, otherwise SelectPayActivity only
        // shows a toast.
        tap(select, "微信支付");
        tap(select, "确认支付  ¥18");
        Activity payStep = AppDriver.follow(select, PayPictureActivity.class);
        // The confirm step runs through PayPictureActivity, which must in turn start
        // PayStateActivity.
        return AppDriver.follow(payStep, PayStateActivity.class);
    }

    @Test
    public void payStandInAnswersUnpaidAndNoOrderIsPaid() {
        Activity state = payPendingOrder();
        assertTrue(shows(state, "支付失败"));
        // The pause gives any late server call time to land before checking that SP1 stays unpaid
        // and the balance stays at 10.
        AppDriver.waitUntil(() -> false, 500);
        assertEquals(0L, Store.num(server.store().byId("sport_orders", 1).get("paid"), 0));
        assertEquals(10, Store.num(member().get("coin"), 0));
    }

    @Test
    public void untickedPayMethodDoesNotPay() {
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), SelectPayActivity.class);
        intent.putExtra("order_code", "SP1").putExtra("money", "18").putExtra("order_id", "1");
        Activity select = Robolectric.buildActivity(SelectPayActivity.class, intent).setup().get();
        tap(select, "微信支付");
        // The second tap unticks the method, so confirming shows the prompt toast and starts
        // nothing.
        tap(select, "微信支付");
        tap(select, "确认支付  ¥18");
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void paidAnswerTellsServerAfterPay() {
        // With a paid answer, SP1's num of 20 is credited: 10 + 20 = 30 coins, and the order is
        // marked paid.
        PayService.answer = true;
        try {
            Activity state = payPendingOrder();
            assertTrue(shows(state, "支付成功"));
            assertTrue(AppDriver.waitUntil(() -> Store.num(member().get("coin"), 0) == 30, 10000));
            assertEquals(1L, Store.num(server.store().byId("sport_orders", 1).get("paid"), 0));
        } finally {
            PayService.answer = false;
        }
    }

    @Test
    public void badTokenAtAwardClaimSendsUserToLogin() {
        // Replaces the logged-in user with a token the server does not know; claiming the award
        // then leads to LoginActivity and the balance stays 10.
        login("expired");
        Activity album = Robolectric.buildActivity(PictureActivity.class).setup().get();
        waitFor(album, "立即领取");
        tap(album, "立即领取");
        next(album, LoginActivity.class);
        assertEquals(10, Store.num(member().get("coin"), 0));
    }
}
