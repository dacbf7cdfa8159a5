package com.selrobex.riderapp.networking;

import com.selrobex.riderapp.util.AppUtils;

import h.ac;
import h.u;

import java.io.IOException;

public class UserAgentInterceptor implements u {

    /**
     * Sets User-Agent from AppUtils on every request, read fresh on each call.
     */
    @Override
    public ac intercept(a_2 chain) throws IOException {
        return chain.f(chain.aLU()
                .aNg()
                .bs("User-Agent", AppUtils.getUserAgentString())
                .aNj());
    }
}
