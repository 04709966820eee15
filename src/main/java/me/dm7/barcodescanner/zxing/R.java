package me.dm7.barcodescanner.zxing;

/**
 * Wrapper class for resources in project.
 */
public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static final int borderAlpha = 0x7f030066;
        public static final int borderColor = 0x7f030067;
        public static final int borderLength = 0x7f030068;
        public static final int borderWidth = 0x7f03006b;
        public static final int cornerRadius = 0x7f030130;
        public static final int finderOffset = 0x7f0301b4;
        public static final int laserColor = 0x7f030244;
        public static final int laserEnabled = 0x7f030245;
        public static final int maskColor = 0x7f0302af;
        public static final int roundedCorner = 0x7f030383;
        public static final int shouldScaleToFill = 0x7f0303a1;
        public static final int squaredFinder = 0x7f0303c5;

    }

    public static final class color {

        private color() {
        }

        public static final int viewfinder_border = 0x7f05025c;
        public static final int viewfinder_laser = 0x7f05025d;
        public static final int viewfinder_mask = 0x7f05025e;

    }

    public static final class integer {

        private integer() {
        }

        public static final int viewfinder_border_length = 0x7f09004d;
        public static final int viewfinder_border_width = 0x7f09004e;

    }

    public static final class styleable {

        private styleable() {
        }

        public static final int[] BarcodeScannerView = {
                0x7f030066, 0x7f030067, 0x7f030068, 0x7f03006b, 0x7f030130,
                0x7f0301b4, 0x7f030244, 0x7f030245, 0x7f0302af, 0x7f030383,
                0x7f0303a1, 0x7f0303c5
        };
        public static final int BarcodeScannerView_borderAlpha = 0x0000;
        public static final int BarcodeScannerView_borderColor = 0x0001;
        public static final int BarcodeScannerView_borderLength = 0x0002;
        public static final int BarcodeScannerView_borderWidth = 0x0003;
        public static final int BarcodeScannerView_cornerRadius = 0x0004;
        public static final int BarcodeScannerView_finderOffset = 0x0005;
        public static final int BarcodeScannerView_laserColor = 0x0006;
        public static final int BarcodeScannerView_laserEnabled = 0x0007;
        public static final int BarcodeScannerView_maskColor = 0x0008;
        public static final int BarcodeScannerView_roundedCorner = 0x0009;
        public static final int BarcodeScannerView_shouldScaleToFill = 0x000a;
        public static final int BarcodeScannerView_squaredFinder = 0x000b;

    }

}
