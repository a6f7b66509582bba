package com.mivorio.dev623844.app709249;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder context) {
        // PREFER_ARGB_8888 decodes at four bytes per pixel, trading memory for full colour and
        // alpha.
        context.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
