package talritra.lock.screen.photo.pattern.diy.theme.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talritra.lock.screen.photo.pattern.diy.theme.ui.Screens.idle;
import static talritra.lock.screen.photo.pattern.diy.theme.ui.Screens.waitFor;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;

import com.brilezo.lib.ui.AppAdsActivity;
import com.brilezo.lib.utils.DWIConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import talritra.lock.screen.photo.pattern.diy.theme.R;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    private Application app;
    private MockWebServer server;
    private int status = 200;
    private final List<String> posts = new ArrayList<>();
    private final List<String> listRequests = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/postApplicationCount")) {
                    posts.add(request.getBody().readUtf8());
                    return new MockResponse().setResponseCode(status).setBody("{\"status\":\"1\",\"message\":\"counted\"}");
                }
                listRequests.add(request.getBody().readUtf8());
                StringBuilder apps = new StringBuilder();
                for (int i = 1; i <= 8; i++) {
                    apps.append(i > 1 ? "," : "").append("{\"appName\":\"App ").append(i)
                            .append("\",\"icon\":\"\",\"appUrl\":\"market://details?id=app").append(i).append("\"}");
                }
                return new MockResponse().setResponseCode(status).setBody("{\"status\":\"1\",\"result\":[" + apps + "]}");
            }
        });
        server.start();
        System.setProperty("skylight.url", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void tapFirstApp(GridView grid) {
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=app1", open.getDataString());
    }

    @Test
    public void homeGridShowsSixAppsOfTheHomeCategory() throws Exception {
        GridView grid = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.moreAppGrid);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(6, grid.getAdapter().getCount());
        assertTrue(listRequests.get(0).contains("cat_id=" + DWIConst.CAT_HOME_SCREEN));
        assertTrue(grid.getLayoutParams().height > 0);
        tapFirstApp(grid);

        System.setProperty("skylight.url", "http://127.0.0.1:9/");
        GridView offline = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.moreAppGrid);
        Thread.sleep(300);
        idle(100);
        assertNull(offline.getAdapter());

        // so does an error status
        status = 500;
        System.setProperty("skylight.url", server.url("/").toString());
        GridView failed = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.moreAppGrid);
        waitFor(() -> listRequests.size() == 2);
        Thread.sleep(300);
        idle(100);
        assertNull(failed.getAdapter());
    }

    @Test
    public void moreAppsScreenListsTheServersApps() throws Exception {
        GridView grid = Robolectric.buildActivity(AppAdsActivity.class).setup().get().findViewById(R.id.gridApps);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(6, grid.getAdapter().getCount());
        tapFirstApp(grid);
    }

    @Test
    public void installIsReportedOnceAndOnlyWithAConnection() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(300);
        idle(100);
        assertTrue(posts.isEmpty());

        // an error status stores no marker, so the next launch reports again
        shadowOf(connectivity).setActiveNetworkInfo(network);
        status = 500;
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> posts.size() == 1);
        Thread.sleep(300);
        idle(100);
        assertEquals("", app.getSharedPreferences(DWIConst.PRFS_NAME, 0).getString(DWIConst.PRFS_INSTALL_COUNT, ""));

        status = 200;
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !app.getSharedPreferences(DWIConst.PRFS_NAME, 0).getString(DWIConst.PRFS_INSTALL_COUNT, "").isEmpty());
        assertEquals(2, posts.size());
        String body = posts.get(1);
        assertTrue(body.contains("app_name=Pattern%20Lock%20Screen") || body.contains("app_name=Pattern+Lock+Screen"));
        assertTrue(body.contains("package_name=" + app.getPackageName()));
        assertTrue(body.contains("app_icon=%2F9j%2F"));
        assertEquals(DWIConst.PRFS_INSTALLED,
                app.getSharedPreferences(DWIConst.PRFS_NAME, 0).getString(DWIConst.PRFS_INSTALL_COUNT, ""));

        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(300);
        idle(100);
        assertEquals(2, posts.size());
    }
}
