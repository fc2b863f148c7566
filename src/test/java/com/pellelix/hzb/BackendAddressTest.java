package com.pellelix.hzb;

import static org.junit.Assert.assertEquals;

import com.pellelix.hzb.util.VolleyUtil;

import org.junit.After;
import org.junit.Test;

/** The backend address setting: every /Public/supp/ URL goes to the stand-in, nothing else does. */
public class BackendAddressTest {

    @After
    public void tearDown() {
        System.clearProperty(VolleyUtil.BACKEND_PROPERTY);
    }

    @Test
    public void mapsOnlyBackendPathsAndOnlyWhenSet() {
        String api = "https://api.mall.example/Public/supp/";
        assertEquals(api, VolleyUtil.rewriteUrl(api));
        System.setProperty(VolleyUtil.BACKEND_PROPERTY, "http://127.0.0.1:8090/");
        assertEquals("http://127.0.0.1:8090/Public/supp/", VolleyUtil.rewriteUrl(api));
        assertEquals("http://127.0.0.1:8090/Public/supp/?code=7", VolleyUtil.rewriteUrl("http://service.example/Public/supp/?code=7"));
        assertEquals("http://img.example/ads/splash.jpg", VolleyUtil.rewriteUrl("http://img.example/ads/splash.jpg"));
        assertEquals("http://api.example/Public/supp/x", VolleyUtil.rewriteUrl("http://api.example/Public/supp/x"));
    }
}
