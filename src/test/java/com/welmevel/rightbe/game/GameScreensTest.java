/*
 * Robolectric tests play the word games and the PK match against a local AppServer that has no
 * answers set at class level. Each test registers the replies its screens need, taps tiles and
 * slots, and checks filled slots, tile visibility, toasts, dialogs and the form bodies the server
 * recorded. Several games share the puzzle WORD, wrapped by wordAnswer and opened through game().
 * Some slots arrive prefilled and taps fill the rest in order, so the tile numbers in a test spell
 * the word sent for checking. The PK tests run PrePKActivity, PKActivity and EndPKActivity through
 * pkMatchFromItsPreparation, and count and startedPK read recorded requests and started intents.
 */
package com.welmevel.rightbe.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmevel.rightbe.CustomApplication;
import com.welmevel.rightbe.R;
import com.welmevel.rightbe.common.AppUtils;
import com.welmevel.rightbe.dbmodel.LogindbModel;
import com.welmevel.rightbe.game.activity.CancleWordActivity;
import com.welmevel.rightbe.game.activity.EndPKActivity;
import com.welmevel.rightbe.game.activity.GameRangeActivity;
import com.welmevel.rightbe.game.activity.GuessWordActivity;
import com.welmevel.rightbe.game.activity.HeaderWordActivity;
import com.welmevel.rightbe.game.activity.HistorySubjectActivity;
import com.welmevel.rightbe.game.activity.LinkWordActivity;
import com.welmevel.rightbe.game.activity.PKActivity;
import com.welmevel.rightbe.game.activity.PicGameActivity;
import com.welmevel.rightbe.game.activity.PrePKActivity;
import com.welmevel.rightbe.game.activity.SubjectWordActivity;
import com.welmevel.rightbe.gsonmodel.HistorySubjectModel;
import com.welmevel.rightbe.gsonmodel.HomeDataModel;
import com.welmevel.rightbe.gsonmodel.PKUserModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.time.Duration;

import appserver.AppServer;

import static com.welmevel.rightbe.Screens.last;
import static com.welmevel.rightbe.Screens.settle;
import static com.welmevel.rightbe.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameScreensTest {
    /**
     * Answers are registered inside the tests and replaced by path, so a reply set by one test
     * stays until some test registers that path again.
     */
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start();
        // Started empty: a path no test registers, such as the load for unloadedappid, gets no
        // usable answer.
        System.setProperty("appconfig.server_host", server.host());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("appconfig.server_host");
        server.stop();
    }

    @Before
    public void loggedIn() {
        // initSDK runs before each test, then a logged-in user with uid 7 and token tok7 is set,
        // whose token goes into the requests.
        CustomApplication.customApplication.initSDK();
        CustomApplication.loginModel = new LogindbModel();
        CustomApplication.loginModel.setUid("7");
        CustomApplication.loginModel.setToken("tok7");
    }

    @Test
    public void picGameSlotGivesItsCharacterBackToTheGrid() throws Exception {
        // The nine-tile grid puts 天 on tile 2, and the answer 一心一意 has four slots.
        server.answer("miniapp/picappid/getsubjectwordinfo.do", "{\"flag\":\"1\",\"data\":{"
                + "\"userinfo\":{\"playlevel\":2,\"goldcount\":30,\"appid\":\"picappid\"},"
                + "\"wordinfo\":{\"id\":\"5\",\"title\":\"看图猜成语\",\"answer\":\"一心一意\",\"wordcount\":4,"
                + "\"allwords\":\"[一,天,地,人,心,水,火,山,意]\",\"timeout\":60}}}");
        HomeDataModel model = new HomeDataModel();
        model.setAppid("picappid");
        model.setName("看图");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicGameActivity.class).putExtra("model", model);
        PicGameActivity game = Robolectric.buildActivity(PicGameActivity.class, intent).setup().get();
        settle();
        TextView slot = game.findViewById(R.id.subject_word_answer_first);
        View tile = game.findViewById(R.id.subject_word_firstline_2);

        // Tapping tile 2 moves 天 into the first empty slot and hides the tile as INVISIBLE, so the
        // grid keeps its shape.
        tile.performClick();
        assertEquals("天", slot.getText().toString());
        assertEquals(View.INVISIBLE, tile.getVisibility());

        // Tapping a filled slot empties it and shows the tile it came from again.
        slot.performClick();
        assertEquals("", slot.getText().toString());
        assertEquals(View.VISIBLE, tile.getVisibility());
    }

    @Test
    public void cancelWordPostsTheFinishedLevelsWordsAsObjects() throws Exception {
        // The seven tiles 一 心 一 意 山 水 花 hold the one listed word, id 31 一心一意, and tiles 1 to 4
        // spell it in order.
        server.answer("miniapp/appidlianlian/getuserconnectwordinfo.do", "{\"flag\":\"1\",\"data\":{"
                + "\"userinfo\":{\"playlevel\":0,\"goldcount\":10,\"appid\":\"appidlianlian\"},"
                + "\"wordlist\":[{\"id\":\"31\",\"word\":\"一心一意\",\"introduce\":\"专心\"}],"
                + "\"wordinfo\":[\"一\",\"心\",\"一\",\"意\",\"山\",\"水\",\"花\"]}}");
        // A flag-0 reply is enough here, since the test checks only what was posted.
        server.answer("miniapp/appidlianlian/checkallwordsanswer.do", "{\"flag\":\"0\",\"msg\":\"已记录\"}");
        Activity game = Robolectric.buildActivity(CancleWordActivity.class).setup().get();
        settle();

        // Tapping tiles 1 to 4 completes 一心一意, which is the listed word, and that triggers the
        // check of the level's words.
        for (int id : new int[]{R.id.cancel_word_firstline_1, R.id.cancel_word_firstline_2,
                R.id.cancel_word_firstline_3, R.id.cancel_word_firstline_4}) {
            game.findViewById(id).performClick();
        }
        settle();

        // The body is URL-decoded so the JSON in wordjson can be matched: an array of objects,
        // each with its id and word, not bare strings.
        String body = URLDecoder.decode(last(server, "/miniapp/appidlianlian/checkallwordsanswer.do").body, "UTF-8");
        assertTrue(body, body.contains("wordjson=[{"));
        assertTrue(body, body.contains("\"id\":\"31\"") && body.contains("\"word\":\"一心一意\""));
    }

    @Test
    public void pkMatchChoosingOptionAEndsOnTheResultScreen() throws Exception {
        // pkresult.do answers with addgoldcountsend 20, the opponent as user 900 and user 7 as the
        // sender.
        server.answer("miniapp/pkappid/pkresult.do", "{\"flag\":\"1\",\"data\":{\"addgoldcountsend\":20,"
                + "\"acceptuserpkinfo\":{\"userid\":\"900\"},\"senduserpkinfo\":{\"userid\":\"7\",\"winLinkcount\":1}}}");
        // The preparation screen runs first, so PKActivity gets the intent it would really be
        // started with.
        Intent toPk = pkMatchFromItsPreparation();
        assertEquals(PKActivity.class.getName(), toPk.getComponent().getClassName());
        ActivityController<PKActivity> pkScreen = Robolectric.buildActivity(PKActivity.class, toPk).setup();
        PKActivity pk = pkScreen.get();
        // Option A shows the subject's 'one' text from the enterpk.do answer.
        assertEquals("疑是地上霜", ((TextView) pk.findViewById(R.id.pk_first_select_answer)).getText().toString());
        pk.findViewById(R.id.pk_first_select_answer).performClick();
        // The right answer adds pkanswerscore, 100, to the left score at once, before any server
        // reply.
        assertEquals("100", ((TextView) pk.findViewById(R.id.pk_left_score)).getText().toString());
        settle();

        AppServer.Request result = last(server, "/miniapp/pkappid/pkresult.do");
        // The posted result names room 88 and wintype 1.
        assertTrue(result.body, result.body.contains("id=88") && result.body.contains("wintype=1"));
        Intent toEnd = shadowOf(pk).getNextStartedActivity();
        for (int i = 0; i < 10 && toEnd == null; i++) { // the answer to pkresult.do comes on another thread
            settle();
            toEnd = shadowOf(pk).getNextStartedActivity();
        }
        assertEquals(EndPKActivity.class.getName(), toEnd.getComponent().getClassName());
        Activity end = Robolectric.buildActivity(EndPKActivity.class, toEnd).setup().get();
        // EndPKActivity shows the left score with the 分 suffix, so 100 becomes '100分'.
        assertEquals("100分", ((TextView) end.findViewById(R.id.endpk_left_window_bg)).getText().toString());

        pkScreen.pause().stop().destroy(); // the finished match hears no more match messages
        // After destroy, no receiver still registered with the application may be an inner class
        // of PKActivity.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.broadcastReceiver.toString(), w.broadcastReceiver.getClass().getEnclosingClass() == PKActivity.class);
        }
    }

    @Test
    public void pkMatchWhoseResultUploadFailsTellsTheUserAndLeaves() throws Exception {
        AppUtils.getInstance().setAppStatus(2); // as after SplashActivity: not a restart after a kill
        Intent toPk = pkMatchFromItsPreparation();

        // A 500 on the result upload gives the network toast and closes the match.
        server.answer("miniapp/pkappid/pkresult.do", 500, "{}");
        PKActivity pk = Robolectric.buildActivity(PKActivity.class, toPk).setup().get();
        pk.findViewById(R.id.pk_first_select_answer).performClick();
        for (int i = 0; i < 10 && !pk.isFinishing(); i++) settle(); // the answer to pkresult.do comes on another thread
        assertEquals("网络似乎断开连接了", ShadowToast.getTextOfLatestToast());
        assertTrue(pk.isFinishing());

        // A flag-0 reply shows its msg as the toast and also closes the match; the same
        // preparation intent starts a second PKActivity.
        server.answer("miniapp/pkappid/pkresult.do", "{\"flag\":\"0\",\"code\":\"1\",\"msg\":\"对战已结束\"}");
        pk = Robolectric.buildActivity(PKActivity.class, toPk).setup().get();
        pk.findViewById(R.id.pk_first_select_answer).performClick();
        for (int i = 0; i < 10 && !pk.isFinishing(); i++) settle();
        assertEquals("对战已结束", ShadowToast.getTextOfLatestToast());
        assertTrue(pk.isFinishing());
    }

    @Test
    public void guessWordRefusesAWrongWordAndPraisesTheRightOne() throws Exception {
        // Tiles 1 to 8 are 一 心 意 二 山 水 一 月.
        server.answer("miniapp/appid/getuserwordinfo.do", "{\"flag\":\"1\",\"data\":{"
                + "\"userinfo\":{\"playlevel\":0,\"goldcount\":10,\"levelName\":\"新手\"},"
                + "\"wordinfo\":{\"id\":\"9\",\"level\":1,\"allwords\":\"[一,心,意,二,山,水,一,月]\"}}}");
        Activity game = Robolectric.buildActivity(GuessWordActivity.class).setup().get();
        settle();
        // Slots fill in tap order. Tiles 1, 2, 4, 3 give 一 心 二 意, a wrong word, while tiles 1, 2,
        // 7, 3 give 一 心 一 意.
        int[] wrong = {R.id.guess_word_firstline_1, R.id.guess_word_firstline_2, R.id.guess_word_firstline_4, R.id.guess_word_firstline_3};
        int[] right = {R.id.guess_word_firstline_1, R.id.guess_word_firstline_2, R.id.guess_word_firstline_7, R.id.guess_word_firstline_3};

        // The wrong answer posts 一心二意, its reply's msg is toasted, and the first slot is emptied
        // for another try.
        server.answer("miniapp/appid/checkanswer.do", "{\"flag\":\"0\",\"msg\":\"答案错误\"}");
        for (int id : wrong) game.findViewById(id).performClick();
        settle();
        assertTrue(last(server, "/miniapp/appid/checkanswer.do").body.contains("word=" + java.net.URLEncoder.encode("一心二意", "UTF-8")));
        assertEquals("答案错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) game.findViewById(R.id.guess_word_answer_first)).getText().toString());

        // The right answer's reply carries the word and its tips, and the praise dialog is titled
        // with the word.
        server.answer("miniapp/appid/checkanswer.do", "{\"flag\":\"1\",\"data\":{\"wordinfo\":{\"word\":\"一心一意\",\"tips\":\"专心\"}}}");
        for (int id : right) game.findViewById(id).performClick();
        settle();
        assertTrue(last(server, "/miniapp/appid/checkanswer.do").body.contains("word=" + java.net.URLEncoder.encode("一心一意", "UTF-8")));
        Dialog praise = ShadowDialog.getLatestDialog();
        assertTrue(praise.isShowing());
        assertEquals("一心一意", ((TextView) praise.findViewById(R.id.custom_dialog_title)).getText().toString());
    }

    /** A four-character word whose tiles stand, in order, on the first row: 一 天 一 地 心 山 水 意. */
    private static final String WORD = "{\"id\":\"9\",\"title\":\"专心\",\"answer\":\"一心一意\",\"word\":\"一心一意\",\"wordcount\":4,"
            + "\"pinyin\":\"yī xīn yī yì\",\"chuchu\":\"《三国志》\",\"diangu\":\"一心一意做事\","
            + "\"allwords\":\"[一,天,一,地,心,山,水,意]\",\"timeout\":60}";

    /**
     * Wraps a word object in a successful load reply for the given appid, with user info at
     * playlevel 2 and 30 gold.
     */
    private static String wordAnswer(String appid, String word) {
        return "{\"flag\":\"1\",\"data\":{\"userinfo\":{\"playlevel\":2,\"goldcount\":30,\"appid\":\"" + appid + "\"},"
                + "\"wordinfo\":" + word + "}}";
    }

    /**
     * Builds the launch intent the game screens read: a HomeDataModel under 'model' whose appid
     * appears in the request paths.
     */
    private static Intent game(Class<? extends Activity> cls, String appid) {
        HomeDataModel model = new HomeDataModel();
        model.setAppid(appid);
        model.setName("成语");
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("model", model);
    }

    /**
     * Clicks in the given order, and that order decides which slot each character fills.
     */
    private static void tap(Activity game, int... ids) {
        for (int id : ids) game.findViewById(id).performClick();
    }

    private static String text(Activity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    @Test
    public void headerWordClearsAWrongFillAndLoadsTheNextQuestionAfterARightOne() throws Exception {
        server.answer("miniapp/smartwordappid/getusersmartwordinfo.do", wordAnswer("smartwordappid", WORD));
        Activity game = Robolectric.buildActivity(HeaderWordActivity.class, game(HeaderWordActivity.class, "smartwordappid")).setup().get();
        settle();
        // The header game arrives with 心 in the second slot and 意 in the fourth, leaving the first
        // and third to the player.
        assertEquals("心", text(game, R.id.header_word_answer_second));
        // Loads are counted now, so a right answer can be shown to load exactly one more question.
        int loads = count("/miniapp/smartwordappid/getusersmartwordinfo.do");

        server.answer("miniapp/smartwordappid/checksmartwordanswer.do", "{\"flag\":\"0\",\"msg\":\"答案错误\"}");
        // Tiles 2 (天) and 4 (地) fill the first and third slots, making 天心地意. The refusal empties
        // the player's slots, keeps the given 心 and shows tile 2 again.
        tap(game, R.id.header_word_firstline_2, R.id.header_word_firstline_4);
        settle();
        assertTrue(last(server, "/miniapp/smartwordappid/checksmartwordanswer.do").body.contains("word=" + java.net.URLEncoder.encode("天心地意", "UTF-8")));
        assertEquals("答案错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(game, R.id.header_word_answer_first));
        assertEquals("心", text(game, R.id.header_word_answer_second));
        assertEquals(View.VISIBLE, game.findViewById(R.id.header_word_firstline_2).getVisibility());

        server.answer("miniapp/smartwordappid/checksmartwordanswer.do", "{\"flag\":\"1\"}");
        // Tiles 1 and 3, both 一, give 一心一意 for id 9, and the flag-1 reply loads the next question
        // straight away.
        tap(game, R.id.header_word_firstline_1, R.id.header_word_firstline_3);
        settle();
        AppServer.Request check = last(server, "/miniapp/smartwordappid/checksmartwordanswer.do");
        assertTrue(check.body, check.body.contains("id=9") && check.body.contains("word=" + java.net.URLEncoder.encode("一心一意", "UTF-8")));
        assertEquals(loads + 1, count("/miniapp/smartwordappid/getusersmartwordinfo.do"));
    }

    @Test
    public void linkWordRefusesAWrongFillAndExplainsTheRightWordBeforeTheNext() throws Exception {
        server.answer("miniapp/linkwordappid/getuserlinkwordinfo.do", wordAnswer("linkwordappid", WORD));
        Activity game = Robolectric.buildActivity(LinkWordActivity.class, game(LinkWordActivity.class, "linkwordappid")).setup().get();
        settle();
        // The level label is built from the word's id 9.
        assertEquals("第 9 题", text(game, R.id.link_word_level));

        server.answer("miniapp/linkwordappid/checklinkwordanswer.do", "{\"flag\":\"0\",\"msg\":\"不是这个成语\"}");
        // The link game gives 一 in the first and third slots, and tiles 6 (山) and 7 (水) make 一山一水.
        // The refusal empties the player's slots while the given 一 stays.
        tap(game, R.id.link_word_firstline_6, R.id.link_word_firstline_7);
        settle();
        assertTrue(last(server, "/miniapp/linkwordappid/checklinkwordanswer.do").body.contains("word=" + java.net.URLEncoder.encode("一山一水", "UTF-8")));
        assertEquals("不是这个成语", ShadowToast.getTextOfLatestToast());
        assertEquals("一", text(game, R.id.link_word_answer_first));
        assertEquals("", text(game, R.id.link_word_answer_second));

        server.answer("miniapp/linkwordappid/checklinkwordanswer.do", "{\"flag\":\"1\"}");
        // Tiles 5 (心) and 8 (意) make 一心一意. Here the next question waits for the explaining
        // dialog's positive button, which is why loads are counted only afterwards.
        tap(game, R.id.link_word_firstline_5, R.id.link_word_firstline_8);
        settle();
        assertTrue(last(server, "/miniapp/linkwordappid/checklinkwordanswer.do").body.contains("word=" + java.net.URLEncoder.encode("一心一意", "UTF-8")));
        Dialog explained = ShadowDialog.getLatestDialog();
        assertTrue(explained.isShowing());
        assertEquals("一心一意", ((TextView) explained.findViewById(R.id.custom_dialog_title)).getText().toString());
        int loads = count("/miniapp/linkwordappid/getuserlinkwordinfo.do");
        explained.findViewById(R.id.custom_dialog_positive).performClick();
        settle();
        assertEquals(loads + 1, count("/miniapp/linkwordappid/getuserlinkwordinfo.do"));
    }

    @Test
    public void subjectWordPostsItsTypeAndShowsTheDetailOfARightAnswer() throws Exception {
        // A detail field is added to WORD for the right-answer dialog.
        String word = WORD.replace("\"timeout\":60", "\"timeout\":60,\"detail\":\"形容专心\"");
        server.answer("miniapp/subjectidiomappid/getsubjectwordinfo.do", wordAnswer("subjectidiomappid", word));
        HomeDataModel model = new HomeDataModel();
        model.setAppid("subjectidiomappid");
        // Type 3 from the model must be posted with the check.
        model.setType("3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectWordActivity.class).putExtra("model", model);
        Activity game = Robolectric.buildActivity(SubjectWordActivity.class, intent).setup().get();
        settle();
        // The subject title shows WORD's title field.
        assertEquals("专心", text(game, R.id.subject_word_title));

        server.answer("miniapp/subjectidiomappid/checksubjectwordanswer.do", "{\"flag\":\"0\",\"msg\":\"答案错误\"}");
        // Tiles 2 and 4 fill the first and third slots; the refusal clears them and shows tile 4
        // again.
        tap(game, R.id.subject_word_firstline_2, R.id.subject_word_firstline_4);
        settle();
        assertEquals("", text(game, R.id.subject_word_answer_first));
        assertEquals(View.VISIBLE, game.findViewById(R.id.subject_word_firstline_4).getVisibility());

        server.answer("miniapp/subjectidiomappid/checksubjectwordanswer.do", "{\"flag\":\"1\"}");
        // Tiles 1 and 3 complete 一心一意, and the accepted word's detail dialog opens titled with it.
        tap(game, R.id.subject_word_firstline_1, R.id.subject_word_firstline_3);
        settle();
        AppServer.Request check = last(server, "/miniapp/subjectidiomappid/checksubjectwordanswer.do");
        assertTrue(check.body, check.body.contains("type=3") && check.body.contains("word=" + java.net.URLEncoder.encode("一心一意", "UTF-8")));
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        assertEquals("一心一意", ((TextView) detail.findViewById(R.id.custom_dialog_title)).getText().toString());
    }

    @Test
    public void rankingListsThePlayersAndTheUsersOwnPlace() throws Exception {
        // The own place comes from myrange, and each row shows playlevel plus one: 阿乙's playlevel
        // 7 appears as 关数:8 and goldcount 80 as 金币:80.
        server.answer("miniapp/smartwordappid/getrange.do", "{\"flag\":\"1\",\"myrange\":{\"name\":\"小林\",\"range\":\"5\"},"
                + "\"data\":[{\"nickname\":\"阿甲\",\"goldcount\":90,\"playlevel\":8},{\"nickname\":\"阿乙\",\"goldcount\":80,\"playlevel\":7}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameRangeActivity.class).putExtra("appid", "smartwordappid");
        Activity ranking = Robolectric.buildActivity(GameRangeActivity.class, intent).setup().get();
        settle();

        // The first page is requested with pageindex 0, and range 5 becomes the button text.
        assertTrue(last(server, "/miniapp/smartwordappid/getrange.do").body.contains("pageindex=0"));
        assertEquals("你排名第5位", text(ranking, R.id.game_range_button));
        View row = find(ranking.getWindow().getDecorView(), "阿乙");
        assertNotNull(row);
        // The gold and level views are looked up in the found text's parent line.
        View line = (View) row.getParent();
        assertEquals("金币:80", ((TextView) line.findViewById(R.id.game_range_gold)).getText().toString());
        assertEquals("关数:8", ((TextView) line.findViewById(R.id.game_range_playlevel)).getText().toString());
    }

    @Test
    public void historyRowOpensItsGameOnThatPastQuestion() throws Exception {
        // Two past answers. The second, index 7, is labelled by its position in the list as '2.
        // 一心一意'.
        server.answer("miniapp/linkwordappid/gethistory.do", "{\"flag\":\"1\",\"data\":["
                + "{\"answer\":\"山清水秀\",\"appid\":\"linkwordappid\",\"index\":4},{\"answer\":\"一心一意\",\"appid\":\"linkwordappid\",\"index\":7}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistorySubjectActivity.class)
                .putExtra("appid", "linkwordappid").putExtra("subjectName", "成语接龙");
        Activity history = Robolectric.buildActivity(HistorySubjectActivity.class, intent).setup().get();
        settle();
        ListView list = history.findViewById(R.id.history_subject_listview);
        View row = find(history.getWindow().getDecorView(), "2. 一心一意");
        while (row.getParent() != list) row = (View) row.getParent();
        // The row is climbed up to the list's direct child, so getPositionForView finds it.
        list.performItemClick(row, list.getPositionForView(row), 0);

        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(LinkWordActivity.class.getName(), opened.getComponent().getClassName());
        // The label passed on uses row position 2, while the load below sends the item's index 7
        // as id.
        assertEquals("历史答题：第 2 题", opened.getStringExtra("subjectIndex"));
        // Registered before LinkWordActivity is built; when opened from history, the screen loads
        // getsubjectcontent.do for that question.
        server.answer("miniapp/linkwordappid/getsubjectcontent.do", wordAnswer("linkwordappid", WORD));
        Activity past = Robolectric.buildActivity(LinkWordActivity.class, opened).setup().get();
        settle();
        assertTrue(last(server, "/miniapp/linkwordappid/getsubjectcontent.do").body.contains("id=7"));
        // The past question shows the given 心 in its second slot, the same fill as a normal load.
        assertEquals("心", text(past, R.id.link_word_answer_second));
    }

    @Test
    public void headerWordGivesATippedTileBackWhenAWrongFillIsCleared() throws Exception {
        server.answer("miniapp/smartwordappid/getusersmartwordinfo.do", wordAnswer("smartwordappid", WORD));
        server.answer("miniapp/smartwordappid/checksmartwordanswer.do", "{\"flag\":\"0\",\"msg\":\"答案错误\"}");
        Activity game = Robolectric.buildActivity(HeaderWordActivity.class, game(HeaderWordActivity.class, "smartwordappid")).setup().get();
        settle();
        tap(game, R.id.header_word_firstline_2, R.id.header_word_tip); // 天 in the first slot, the tip's 一 in the other
        // The tip fills the third slot with 一 taken from tile 1, which is hidden like a tapped
        // tile.
        assertEquals("一", text(game, R.id.header_word_answer_third));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.header_word_firstline_1).getVisibility());
        // The full fill 天心一意 is refused, and clearing it gives the tipped 一 back to tile 1.
        settle();
        assertEquals("", text(game, R.id.header_word_answer_third));
        assertEquals(View.VISIBLE, game.findViewById(R.id.header_word_firstline_1).getVisibility());
    }

    @Test
    public void guessWordReportsNoTimeoutOnASolvedWordAfterAPause() throws Exception {
        // The word has a 60-second timeout.
        server.answer("miniapp/appid/getuserwordinfo.do", "{\"flag\":\"1\",\"data\":{"
                + "\"userinfo\":{\"playlevel\":0,\"goldcount\":10,\"appid\":\"appid\"},"
                + "\"wordinfo\":{\"id\":\"9\",\"level\":1,\"timeout\":60,\"allwords\":\"[一,心,意,二,山,水,一,月]\"}}}");
        server.answer("miniapp/appid/checkanswer.do", "{\"flag\":\"1\",\"data\":{\"wordinfo\":{\"word\":\"一心一意\",\"tips\":\"专心\"}}}");
        // The controller is kept so the activity can be paused and resumed after the word is
        // solved.
        ActivityController<GuessWordActivity> controller = Robolectric.buildActivity(GuessWordActivity.class).setup();
        settle();
        // Tiles 1, 2, 7, 3 spell 一心一意, which the checkanswer reply accepts.
        tap(controller.get(), R.id.guess_word_firstline_1, R.id.guess_word_firstline_2, R.id.guess_word_firstline_7, R.id.guess_word_firstline_3);
        settle();
        int timeouts = count("/miniapp/appid/replytimeout.do");

        controller.pause().resume(); // the praise dialog is still up
        // 61 seconds of main-looper time pass the 60-second timeout, yet no replytimeout.do
        // request may follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        settle();
        assertEquals(timeouts, count("/miniapp/appid/replytimeout.do"));
    }

    @Test
    public void linkWordReviewBeforeItsWordLoadsExplainsNothingAndClaimsNoShareGold() throws Exception {
        // A history model with index 3 puts the screen in review mode, and the unregistered appid
        // makes the load fail, so no word is known.
        HistorySubjectModel past = new HistorySubjectModel();
        past.setIndex(3);
        Intent intent = game(LinkWordActivity.class, "unloadedappid") // no answer: the load fails
                .putExtra("subjectIndex", "历史答题：第 3 题").putExtra("historySubjectModel", past);
        Activity game = Robolectric.buildActivity(LinkWordActivity.class, intent).setup().get();
        settle();

        // Tapping the tip with no word loaded toasts 暂无解析哦.
        tap(game, R.id.link_word_tip);
        assertEquals("暂无解析哦", ShadowToast.getTextOfLatestToast());
        // A WXShareResult broadcast, as sent after a share, must not post usershare.do while no
        // word is loaded.
        game.sendBroadcast(new Intent("WXShareResult").setPackage(game.getPackageName()));
        settle();
        for (AppServer.Request r : server.requests()) assertTrue(r.path, !r.path.endsWith("/usershare.do"));
    }

    @Test
    public void prePKOpensNoMatchAfterTheUserLeftNorOnAReadyBeforeItsRoomIsKnown() throws Exception {
        // A match whose wait ends after 1 s and whose cards show for 5 s.
        server.answer("miniapp/pkappid/enterpk.do", "{\"flag\":\"1\",\"data\":{"
                + "\"pkroom\":{\"id\":88,\"status\":0,\"sendUserid\":\"7\"},"
                + "\"rule\":{\"pkwaittimeOut\":1,\"pkshowanswertime\":5},\"roleuser\":{\"userid\":\"900\",\"nickname\":\"小智\"}}}");
        PKUserModel me = new PKUserModel();
        me.setUserid("7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrePKActivity.class)
                .putExtra("pkuser", me).putExtra("fee", 10).putExtra("type", 1).putExtra("code", "");
        PrePKActivity left = Robolectric.buildActivity(PrePKActivity.class, intent).setup().get();
        settle(); // the wait ends after 1 s and the cards show for 5 s
        // The user leaves during the wait. 10 s of looper time covers both delays, yet no
        // PKActivity may start.
        left.onClickBack(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(startedPK(left));

        // With enterpk.do failing, the room is never known, so a PK:Ready message naming room 88
        // must not start a match.
        server.answer("miniapp/pkappid/enterpk.do", 500, "{}");
        PrePKActivity waiting = Robolectric.buildActivity(PrePKActivity.class, intent).setup().get();
        settle();
        waiting.sendBroadcast(new Intent("PKMsg").setPackage(waiting.getPackageName())
                .putExtra("content", "{\"name\":\"PK:Ready\",\"roomID\":\"88\",\"userid\":\"900\",\"nickname\":\"小智\"}"));
        settle();
        assertFalse(startedPK(waiting));
    }

    /**
     * Answers enterpk.do with a one-question match against the house player (answer A, room 88),
     * opens the preparation screen and gives the intent it starts PKActivity with.
     */
    private static Intent pkMatchFromItsPreparation() throws Exception {
        // One subject with two options and answer A. pkwaittimeOut and pkshowanswertime are both
        // 1, so the preparation screen starts the match within the settle() below.
        server.answer("miniapp/pkappid/enterpk.do", "{\"flag\":\"1\",\"data\":{"
                + "\"pkroom\":{\"id\":88,\"status\":0,\"pkType\":\"1\",\"sendUserid\":\"7\"},"
                + "\"rule\":{\"pkwaittimeOut\":1,\"pkshowanswertime\":1,\"pkanswertime\":10,\"pkfullscoretime\":5,"
                + "\"pkanswerscore\":\"100\",\"usegoldcount\":10},"
                + "\"roleuser\":{\"userid\":\"900\",\"nickname\":\"小智\"},"
                + "\"subject\":[{\"title\":\"床前明月光的下一句？\",\"one\":\"疑是地上霜\",\"two\":\"低头思故乡\","
                + "\"selectCount\":2,\"answer\":\"A\"}],"
                + "\"pka\":[{\"time\":8,\"status\":false}]}}");
        PKUserModel me = new PKUserModel();
        me.setUserid("7");
        me.setNickname("小林");
        // pkuser goes in through a Bundle as a Serializable, with fee 10 matching the rule's
        // usegoldcount.
        Bundle extras = new Bundle();
        extras.putSerializable("pkuser", me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrePKActivity.class)
                .putExtras(extras).putExtra("fee", 10).putExtra("type", 1).putExtra("code", "");
        Activity pre = Robolectric.buildActivity(PrePKActivity.class, intent).setup().get();
        settle();

        // The first intent the preparation started is returned unchecked, and
        // pkMatchChoosingOptionA asserts that it targets PKActivity.
        return shadowOf(pre).getNextStartedActivity();
    }

    /**
     * Drains started intents until one for PKActivity is found; any intents after it stay queued.
     */
    private static boolean startedPK(Activity activity) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (PKActivity.class.getName().equals(i.getComponent().getClassName())) return true;
        }
        return false;
    }

    /**
     * Counts every recorded request whose path matches exactly. Tests compare counts taken before
     * and after an action, so requests already recorded do not affect the result.
     */
    private static int count(String path) {
        int n = 0;
        for (AppServer.Request r : server.requests()) if (r.path.equals(path)) n++;
        return n;
    }
}
