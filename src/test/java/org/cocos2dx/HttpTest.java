package org.cocos2dx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Log;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okio.Buffer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    @After
    public void uprootTrees() {
        DebugLog.trees.clear();
    }

    @Test
    public void oneClientPerEnvironment() {
        assertSame(PinnedHttpClient.instanceFor("staging"), PinnedHttpClient.instanceFor("staging"));
        assertFalse(PinnedHttpClient.instanceFor("staging") == PinnedHttpClient.instanceFor("live"));
        assertSame(PinnedHttpClient.getDefaultInstance(), PinnedHttpClient.instanceFor(null));
    }

    static void awaitExecutor(HttpClientBase client) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        client.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    // The pinned certificate and its factory names are hidden strings, so no pin can be built.
    @Test
    public void unbuildablePinKeepsPlainClientAndWarns() throws Exception {
        DebugLog.plant(new DebugLog.LogTree());
        PinnedHttpClient client = PinnedHttpClient.instanceFor("pin-initialize");
        assertSame(client, client.initialize(RuntimeEnvironment.getApplication(), "account", "key"));
        awaitExecutor(client);
        assertEquals("account key", client.accountId + " " + client.clientKey);
        assertTrue(client.certsLoaded);
        assertTrue(client.callFactory instanceof OkHttpClient);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(PinnedHttpClient.getClassName());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals(Log.WARN, logs.get(logs.size() - 1).type);

        PinnedHttpClient provided = PinnedHttpClient.instanceFor("pin-provider");
        provided.initWithClientProvider(RuntimeEnvironment.getApplication(), "a2", "k2", OkHttpClient::new);
        awaitExecutor(provided);
        assertTrue(provided.certsLoaded);
        assertEquals("a2", provided.accountId);
    }

    @Test
    public void percentCoding() {
        assertEquals("a b+c%zz", HttpUrl.percentDecode("a%20b+c%zz", 0, 10, false));
        assertEquals("a b c\u20ac", HttpUrl.percentDecode("a%20b+c%E2%82%ac", 0, 16, true));
        assertEquals("b", HttpUrl.percentDecode("abc", 1, 2, true));
        Buffer out = new Buffer();
        HttpUrl.writeCanonical(out, "a b/\u20ac%41\n", 0, 9, " /", false, false, true);
        assertEquals("a%20b%2F%E2%82%AC%2541%0A", out.readUtf8());
        HttpUrl.writeCanonical(out, "\u20ac%41\n", 0, 5, "", true, false, false);
        assertEquals("\u20ac%41", out.readUtf8());
        assertEquals("0 10 15 -1", HttpUrl.hexDigitToInt('0') + " " + HttpUrl.hexDigitToInt('a') + " "
                + HttpUrl.hexDigitToInt('F') + " " + HttpUrl.hexDigitToInt('g'));
    }

    @Test
    public void hostAddresses() throws Exception {
        byte[] address = new byte[6];
        assertTrue(HttpUrl.Builder.parseIpv4Address("10.0.255.1", 0, 10, address, 2));
        assertArrayEquals(new byte[]{0, 0, 10, 0, -1, 1}, address);
        for (String bad : new String[]{"1.2.3", "1.2.3.256", "01.2.3.4", "1.2.3.4.5", "1..3.4"}) {
            assertFalse(bad, HttpUrl.Builder.parseIpv4Address(bad, 0, bad.length(), new byte[4], 0));
        }
        assertEquals("::1", HttpUrl.Builder.ipv6ToString(InetAddress.getByName("::1").getAddress()));
        assertEquals("2001:db8::2:0:0:1", HttpUrl.Builder.ipv6ToString(InetAddress.getByName("2001:db8:0:0:2:0:0:1").getAddress()));
        assertEquals("::", HttpUrl.Builder.ipv6ToString(new byte[16]));
        assertEquals("1:0:2:3:4:5:6:7", HttpUrl.Builder.ipv6ToString(InetAddress.getByName("1:0:2:3:4:5:6:7").getAddress()));
        // the group separators are hidden strings, so no IPv6 text parses
        assertNull(HttpUrl.Builder.decodeIpv6("[::1]", 1, 4));
        assertEquals("xn--bcher-kva.example", HttpUrl.Builder.domainToAscii("B\u00fccher.Example"));
        assertNull(HttpUrl.Builder.domainToAscii("a\u0001b"));
        assertNull(HttpUrl.Builder.domainToAscii(""));
    }

    @Test
    public void builderRefusesWhatItCannotUse() {
        HttpUrl.Builder builder = new HttpUrl.Builder();
        for (Runnable refused : new Runnable[]{() -> builder.setScheme(null), () -> builder.setHost(null),
                () -> builder.setPort(0), () -> builder.setPort(65536)}) {
            try {
                refused.run();
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            builder.build();
            fail();
        } catch (IllegalStateException expected) {
        }
        builder.setPort(65535).scheme = "https";
        try {
            builder.build();
            fail();
        } catch (IllegalStateException expected) {
        }
        builder.host = "example.com";
        HttpUrl url = builder.build();
        assertEquals(65535, url.getPort());
        assertEquals(url, url.newBuilder().build());
        assertTrue(url.toString().endsWith("example.com:65535"));
    }
}
