package com.obbedex.component.scanner;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int qrcv_animTime = 2131427803;
        public static final int qrcv_barCodeTipText = 2131427804;
        public static final int qrcv_barcodeRectHeight = 2131427805;
        public static final int qrcv_borderColor = 2131427806;
        public static final int qrcv_borderSize = 2131427807;
        public static final int qrcv_cornerColor = 2131427808;
        public static final int qrcv_cornerDisplayType = 2131427809;
        public static final int qrcv_cornerLength = 2131427810;
        public static final int qrcv_cornerSize = 2131427811;
        public static final int qrcv_customGridScanLineDrawable = 2131427812;
        public static final int qrcv_customScanLineDrawable = 2131427813;
        public static final int qrcv_isAutoZoom = 2131427814;
        public static final int qrcv_isBarcode = 2131427815;
        public static final int qrcv_isOnlyDecodeScanBoxArea = 2131427816;
        public static final int qrcv_isScanLineReverse = 2131427817;
        public static final int qrcv_isShowDefaultGridScanLineDrawable = 2131427818;
        public static final int qrcv_isShowDefaultScanLineDrawable = 2131427819;
        public static final int qrcv_isShowLocationPoint = 2131427820;
        public static final int qrcv_isShowTipBackground = 2131427821;
        public static final int qrcv_isShowTipTextAsSingleLine = 2131427822;
        public static final int qrcv_isTipTextBelowRect = 2131427823;
        public static final int qrcv_maskColor = 2131427824;
        public static final int qrcv_qrCodeTipText = 2131427825;
        public static final int qrcv_rectWidth = 2131427826;
        public static final int qrcv_scanLineColor = 2131427827;
        public static final int qrcv_scanLineMargin = 2131427828;
        public static final int qrcv_scanLineSize = 2131427829;
        public static final int qrcv_tipBackgroundColor = 2131427830;
        public static final int qrcv_tipTextColor = 2131427831;
        public static final int qrcv_tipTextMargin = 2131427832;
        public static final int qrcv_tipTextSize = 2131427833;
        public static final int qrcv_toolbarHeight = 2131427834;
        public static final int qrcv_topOffset = 2131427835;
        public static final int qrcv_verticalBias = 2131427836;
    }

    public static final class color {
        private color() {
        }

        public static final int scanColor = 2130772454;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int ft_scanner_photo = 2130837954;
        public static final int ic_back = 2130837967;
    }

    public static final class id {
        private id() {
        }

        public static final int bgaqrcode_camera_preview = 2130903141;
        public static final int center = 2130903755;
        public static final int inside = 2130903959;
        public static final int iv_back = 2130903964;
        public static final int iv_photo = 2130903968;
        public static final int tv_title = 2130904185;
        public static final int zxingview = 2130904226;
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_scanner = 2130968608;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static final int qrcode_default_grid_scan_line = 2131034115;
        public static final int qrcode_default_scan_line = 2131034116;
    }

    public static final class string {
        private string() {
        }

        public static final int cn_scanner_go_permission_setting = 2131100443;
        public static final int cn_scanner_open_flash_light = 2131100444;
        public static final int cn_scanner_scan = 2131100445;
        public static final int tw_scanner_go_permission_setting = 2131101500;
        public static final int tw_scanner_open_flash_light = 2131101501;
        public static final int tw_scanner_scan = 2131101502;
    }

    public static final class styleable {
        public static final int[] QRCodeView = new int[]{2131427803, 2131427804, 2131427805, 2131427806, 2131427807, 2131427808, 2131427809, 2131427810, 2131427811, 2131427812, 2131427813, 2131427814, 2131427815, 2131427816, 2131427817, 2131427818, 2131427819, 2131427820, 2131427821, 2131427822, 2131427823, 2131427824, 2131427825, 2131427826, 2131427827, 2131427828, 2131427829, 2131427830, 2131427831, 2131427832, 2131427833, 2131427834, 2131427835, 2131427836};
        public static final int QRCodeView_qrcv_animTime = 0;
        public static final int QRCodeView_qrcv_barCodeTipText = 1;
        public static final int QRCodeView_qrcv_barcodeRectHeight = 2;
        public static final int QRCodeView_qrcv_borderColor = 3;
        public static final int QRCodeView_qrcv_borderSize = 4;
        public static final int QRCodeView_qrcv_cornerColor = 5;
        public static final int QRCodeView_qrcv_cornerDisplayType = 6;
        public static final int QRCodeView_qrcv_cornerLength = 7;
        public static final int QRCodeView_qrcv_cornerSize = 8;
        public static final int QRCodeView_qrcv_customGridScanLineDrawable = 9;
        public static final int QRCodeView_qrcv_customScanLineDrawable = 10;
        public static final int QRCodeView_qrcv_isAutoZoom = 11;
        public static final int QRCodeView_qrcv_isBarcode = 12;
        public static final int QRCodeView_qrcv_isOnlyDecodeScanBoxArea = 13;
        public static final int QRCodeView_qrcv_isScanLineReverse = 14;
        public static final int QRCodeView_qrcv_isShowDefaultGridScanLineDrawable = 15;
        public static final int QRCodeView_qrcv_isShowDefaultScanLineDrawable = 16;
        public static final int QRCodeView_qrcv_isShowLocationPoint = 17;
        public static final int QRCodeView_qrcv_isShowTipBackground = 18;
        public static final int QRCodeView_qrcv_isShowTipTextAsSingleLine = 19;
        public static final int QRCodeView_qrcv_isTipTextBelowRect = 20;
        public static final int QRCodeView_qrcv_maskColor = 21;
        public static final int QRCodeView_qrcv_qrCodeTipText = 22;
        public static final int QRCodeView_qrcv_rectWidth = 23;
        public static final int QRCodeView_qrcv_scanLineColor = 24;
        public static final int QRCodeView_qrcv_scanLineMargin = 25;
        public static final int QRCodeView_qrcv_scanLineSize = 26;
        public static final int QRCodeView_qrcv_tipBackgroundColor = 27;
        public static final int QRCodeView_qrcv_tipTextColor = 28;
        public static final int QRCodeView_qrcv_tipTextMargin = 29;
        public static final int QRCodeView_qrcv_tipTextSize = 30;
        public static final int QRCodeView_qrcv_toolbarHeight = 31;
        public static final int QRCodeView_qrcv_topOffset = 32;
        public static final int QRCodeView_qrcv_verticalBias = 33;
    }
}
