package com.mivorio.dev623607.app750710;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(f_2 builder) {
        // Assigns PREFER_ARGB_8888, four bytes per pixel, to the builder's g field.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }

}
