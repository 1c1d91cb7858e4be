/*
 * Robolectric tests of the post screens, run against a test server. Each test signs in, builds
 * MainActivity, opens a tab and waits until its list holds posts, then clicks rows, footers and
 * dialogs as a user would. The list mixes posts with other rows such as the load-more footer, so
 * the helpers count and locate only WeiboInfo items and read rows the adapter builds afresh. The
 * field main holds the activity from the latest tab() call.
 */
package com.dalterio.renyu.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalterio.renyu.R;
import com.dalterio.renyu.ServerTest;
import com.dalterio.renyu.model.WeiboComment;
import com.dalterio.renyu.model.WeiboInfo;
import com.dalterio.renyu.ui.widget.BandRefreshAndMoreListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeiboTest extends ServerTest {
    /**
     * Replaced by every tab() call, so after a second sign-in, list views fetched earlier still
     * belong to the older activity.
     */
    private MainActivity main;

    /** Signs in and opens a tab of the main screen; returns its post list once loaded. */
    private BandRefreshAndMoreListView tab(String phone, String password, int tabId, String tag) throws Exception {
        signIn(phone, password);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tabId).performClick();
        // Runs what the click posted on the main looper, so the tab's fragment has a view before
        // the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        BandRefreshAndMoreListView view = (BandRefreshAndMoreListView) main.getSupportFragmentManager()
                .findFragmentByTag(tag).getView().findViewById(R.id.listview);
        await(() -> posts(view.getRefreshableView()) > 0);
        return view;
    }

    /**
     * getCount also includes rows such as the load-more footer, so ten posts plus the footer give
     * a count of 11 but 10 here.
     */
    private static int posts(ListView list) {
        int n = 0;
        for (int i = 0; i < list.getCount(); i++) {
            n += list.getItemAtPosition(i) instanceof WeiboInfo ? 1 : 0;
        }
        return n;
    }

    private static int position(ListView list, String pid) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof WeiboInfo && ((WeiboInfo) item).getPid().equals(pid)) return i;
        }
        throw new AssertionError("no post " + pid);
    }

    /** A row made for the post, as the list makes one. */
    private static View row(ListView list, String pid) {
        // A null convertView makes the adapter build a new row from its current data, so calling
        // this again after a click reads the new state; with headers or footers, getAdapter() is
        // the wrapping adapter, whose positions match those from position().
        return list.getAdapter().getView(position(list, pid), null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** How many colours the post's single image shows, once loaded (the checkered image has two). */
    private static int colours(View row) throws Exception {
        ImageView image = (ImageView) ((ViewGroup) row.findViewById(R.id.imageviewBig)).getChildAt(0);
        // Loading is taken as done once the bitmap is wider than 8 pixels; the cast assumes a
        // BitmapDrawable.
        await(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 8);
        Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
        Set<Integer> colours = new HashSet<>();
        for (int y = 0; y < b.getHeight(); y++) for (int x = 0; x < b.getWidth(); x++) colours.add(b.getPixel(x, y));
        return colours.size();
    }

    /** Scrolls to the end of the list and lets it come to rest, as a user does. */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // ListView has no public getter for its scroll listener, so the private field is read and
        // told that scrolling has stopped; the list loads its next page in answer to that.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void timelinePagesToTheEnd_aFailedPageIsRetried_paidPhotoIsBlurredUnlessMine() throws Exception {
        ListView list = tab("13800000001", "abc123", R.id.tab_moments, "moments").getRefreshableView();
        TextView footer = (TextView) list.findViewById(R.id.listview_more_view_refresh_txt);
        assertEquals(10, posts(list));
        assertEquals(0, position(list, "12"));
        assertTrue(colours(row(list, "4")) > 2);
        assertEquals(2, colours(row(list, "7")));

        String origin = System.getProperty("renyu.server");
        // Port 0 gets a free port from the system, and the socket closes when the try ends, so the
        // property points at a port nothing listens on and the next page request fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("renyu.server", "http://127.0.0.1:" + closed.getLocalPort());
        }
        scrollToEnd(list);
        await(() -> footer.getText().toString().equals(main.getString(R.string.auto_more_failed)));
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // System.setProperty throws NullPointerException on a null value, so restoring relies on
        // the property having been set before the test.
        System.setProperty("renyu.server", origin);
        ((View) footer.getParent()).performClick();
        // The retry brings the last two posts, 10 + 2 = 12, after which the footer reports no more
        // data.
        await(() -> posts(list) == 12);
        assertEquals(main.getString(R.string.auto_more_no_data), footer.getText().toString());
        scrollToEnd(list);
        // The pause gives any further page request time to finish before idling delivers it; the
        // count staying at 12 shows that none is made past the end.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, posts(list));
        assertEquals(main.getString(R.string.auto_more_no_data), footer.getText().toString());
    }

    @Test
    public void likeAndUnlikeChangeTheCount_countedPerUser() throws Exception {
        ListView list = tab("13800000001", "abc123", R.id.tab_moments, "moments").getRefreshableView();
        // 已赞 marks a post liked by the signed-in user and 赞 one not liked; the number counts likes
        // across users.
        assertEquals("已赞 1", text(row(list, "6"), R.id.tv_praise));
        row(list, "6").findViewById(R.id.tv_praise).performClick();
        await(() -> text(row(list, "6"), R.id.tv_praise).equals("赞 0"));
        row(list, "6").findViewById(R.id.tv_praise).performClick();
        await(() -> text(row(list, "6"), R.id.tv_praise).equals("已赞 1"));
        row(list, "10").findViewById(R.id.tv_praise).performClick();
        await(() -> text(row(list, "10"), R.id.tv_praise).equals("已赞 1"));

        ListView other = tab("13800000002", "xyz789", R.id.tab_moments, "moments").getRefreshableView();
        // The first user's like shows in the count but not as liked here, so the liked flag is per
        // user while the count is shared.
        assertEquals("赞 1", text(row(other, "10"), R.id.tv_praise));
        row(other, "10").findViewById(R.id.tv_praise).performClick();
        await(() -> text(row(other, "10"), R.id.tv_praise).equals("已赞 2"));
        row(other, "10").findViewById(R.id.tv_praise).performClick();
        await(() -> text(row(other, "10"), R.id.tv_praise).equals("赞 1"));

        ListView again = tab("13800000001", "abc123", R.id.tab_moments, "moments").getRefreshableView();
        assertEquals("已赞 1", text(row(again, "10"), R.id.tv_praise));
        row(again, "10").findViewById(R.id.tv_praise).performClick();
        await(() -> text(row(again, "10"), R.id.tv_praise).equals("赞 0"));
        row(list, "10").findViewById(R.id.tv_praise).performClick();   // the older screen still shows it liked
        // The like was already removed through again, so this unlike from the stale list is
        // refused with a toast and its row keeps the old text.
        await(() -> "还没有赞过".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已赞 1", text(row(list, "10"), R.id.tv_praise));
    }

    @Test
    public void detailShowsCommentsAndReplies_commentsAreAddedAndDeleted_emptyIsRefused() throws Exception {
        ListView list = tab("13800000001", "abc123", R.id.tab_moments, "moments").getRefreshableView();
        list.performItemClick(null, position(list, "9"), 0);
        WeiboDetailActivity detail = next(main, WeiboDetailActivity.class);
        ListView comments = (ListView) detail.findViewById(R.id.lv_comments);
        // The first item's row shows the comment count, so three items are two comments, at
        // positions 1 and 2.
        await(() -> comments.getCount() == 3);
        assertEquals("小红：好美的日出！", comment(comments, 1));
        assertEquals("小明回复小红：下次一起去", comment(comments, 2));
        EditText input = (EditText) detail.findViewById(R.id.et_comment);

        detail.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        input.setText("   ");
        detail.findViewById(R.id.tv_send).performClick();
        // Unlike the empty case, text made only of spaces is refused after a wait, not by the
        // synchronous check.
        await(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));

        comments.performItemClick(null, 1, 0);   // a reply to 小红
        input.setText("明天见");
        detail.findViewById(R.id.tv_send).performClick();
        await(() -> comments.getCount() == 4);
        assertEquals("小明回复小红：明天见", comment(comments, 3));
        assertEquals("评论 3", text(comments.getChildAt(0), R.id.tv_comment));
        assertEquals("", input.getText().toString());

        // A long-click on someone else's comment is not consumed; on the user's own comment at
        // position 3 it opens a dialog whose positive button deletes it.
        assertTrue(!comments.getOnItemLongClickListener().onItemLongClick(comments, null, 1, 0));   // not mine
        comments.getOnItemLongClickListener().onItemLongClick(comments, null, 3, 0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> comments.getCount() == 3);
        assertEquals("评论 2", text(comments.getChildAt(0), R.id.tv_comment));

        detail.onBackPressed();
        returnResult(detail, main);
        // Once the detail's result reaches main, the timeline row for post 9 shows the count left
        // after the delete.
        assertEquals("评论 2", text(row(list, "9"), R.id.tv_comment));
    }

    @Test
    public void theWritersNameOpensTheirProfileReadOnly() throws Exception {
        ListView list = tab("13800000001", "abc123", R.id.tab_moments, "moments").getRefreshableView();
        row(list, "12").findViewById(R.id.tv_name).performClick();
        EditInfoActivity profile = next(main, EditInfoActivity.class);
        ListView rows = (ListView) profile.findViewById(R.id.common_listview);
        ImageView avatar = (ImageView) profile.findViewById(R.id.img);
        await(() -> rows.getChildCount() > 1 && avatar.getDrawable().getIntrinsicWidth() > 100);
        // Data rows start after the header views: the first holds the name and the fourth the
        // height.
        assertEquals("小红", text(rows.getChildAt(rows.getHeaderViewsCount()), R.id.item_sub_value));
        assertEquals("162cm", text(rows.getChildAt(rows.getHeaderViewsCount() + 3), R.id.item_sub_value));
        assertTrue(rows.getOnItemClickListener() == null);
    }

    private static String comment(ListView comments, int position) {
        // A position holding anything but a WeiboComment throws ClassCastException; every comment
        // read must have showMode 0.
        WeiboComment item = (WeiboComment) comments.getItemAtPosition(position);
        assertEquals(0, item.showMode);
        return text(comments.getAdapter().getView(position, null, comments), R.id.tv_post_comment);
    }

    @Test
    public void myselfShowsMyPostsAndCounts() throws Exception {
        ListView list = tab("13800000001", "abc123", R.id.tab_myself, "myself").getRefreshableView();
        assertEquals(6, posts(list));
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            // Skips items that are not posts; every post must belong to the signed-in user's qid,
            // 10001.
            assertTrue(!(item instanceof WeiboInfo) || ((WeiboInfo) item).getQid().equals("10001"));
        }
        assertEquals("小明", ((TextView) list.findViewById(R.id.tv_nick)).getText().toString());
        assertEquals("关注 1", ((TextView) list.findViewById(R.id.entry_follows)).getText().toString());
        assertEquals("粉丝 1", ((TextView) list.findViewById(R.id.entry_fans)).getText().toString());
        assertEquals("收入 3.0元（今日 0.0元）", ((TextView) list.findViewById(R.id.entry_income)).getText().toString());
        // Six posts fit in one page of ten, so the footer reports no more data without any
        // scrolling.
        assertEquals(main.getString(R.string.auto_more_no_data),
                ((TextView) list.findViewById(R.id.listview_more_view_refresh_txt)).getText().toString());
    }
}
