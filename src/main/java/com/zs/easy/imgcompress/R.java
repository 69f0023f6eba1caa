package com.zs.easy.imgcompress;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int qulati = 0x7f0800bb;

        private drawable() {}
    }

    public static final class string {
        public static final int app_name = 0x7f110020;

        private string() {}
    }
}
