package com.mivanix.wp.act;

import static org.junit.Assert.assertTrue;

import com.mivanix.wp.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the splash syncs with the site and opens the block home with the site's content. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashSyncsAndOpensBlockHome() throws Exception {
        AppHost.site();
        AppHost host = new AppHost();
        host.launch();
        ActMain home = host.waitFor(ActMain.class, 30000);
        host.run(3000, () -> false);
        assertTrue(host.texts(), host.texts().contains("پربازدیدها"));
    }
}
