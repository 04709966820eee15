package com.melvilia.MBPDA;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    private R() {}
    public static final class drawable {
        public static final int about=2131165297;
        public static final int background=2131165300;
        public static final int beacon=2131165301;
        public static final int camera=2131165310;
        public static final int close=2131165311;
        public static final int exit=2131165317;
        public static final int left=2131165327;
        public static final int left_grey=2131165328;
        public static final int next=2131165385;
        public static final int ordering=2131165398;
        public static final int previous=2131165399;
        public static final int price_lookup=2131165400;
        public static final int receiving=2131165401;
        public static final int right=2131165402;
        public static final int right_grey=2131165403;
        public static final int round_button=2131165404;
        public static final int round_button2=2131165405;
        public static final int settings=2131165406;
        public static final int stocktake=2131165407;
        public static final int sync=2131165408;
        public static final int transfer=2131165412;
        public static final int writeoff=2131165413;
        private drawable() {}
    }
    public static final class id {
        public static final int StocktakeSummaryTextView=2131230732;
        public static final int TransferSummaryTextView=2131230735;
        public static final int WriteOffSummaryTextView=2131230736;
        public static final int auditTextView=2131230808;
        public static final int barcodeItemTextView=2131230813;
        public static final int barcodeTextView=2131230814;
        public static final int buttonAbout=2131230826;
        public static final int buttonAdd=2131230827;
        public static final int buttonBranchNext=2131230828;
        public static final int buttonBranchPrevious=2131230829;
        public static final int buttonCamera=2131230830;
        public static final int buttonClearDatabase=2131230831;
        public static final int buttonClearPort=2131230832;
        public static final int buttonClose=2131230833;
        public static final int buttonConfirm=2131230834;
        public static final int buttonExit=2131230835;
        public static final int buttonFromNext=2131230836;
        public static final int buttonFromPrevious=2131230837;
        public static final int buttonLookupSummary=2131230838;
        public static final int buttonLookupUpdate=2131230839;
        public static final int buttonNext=2131230840;
        public static final int buttonNextPage=2131230841;
        public static final int buttonOptionNext=2131230842;
        public static final int buttonOptionPrevious=2131230843;
        public static final int buttonOrdeing=2131230844;
        public static final int buttonOrderingAdd=2131230845;
        public static final int buttonOrderingSave=2131230846;
        public static final int buttonOrderingSummary=2131230847;
        public static final int buttonPDTSync=2131230848;
        public static final int buttonPrevious=2131230850;
        public static final int buttonPriceLookup=2131230851;
        public static final int buttonReasonNext=2131230852;
        public static final int buttonReasonPrevious=2131230853;
        public static final int buttonReceiving=2131230854;
        public static final int buttonSave=2131230855;
        public static final int buttonSearch=2131230856;
        public static final int buttonSearchNext=2131230857;
        public static final int buttonSearchPrevious=2131230858;
        public static final int buttonSettings=2131230859;
        public static final int buttonSettingsUpdate=2131230860;
        public static final int buttonStocktake=2131230861;
        public static final int buttonStocktakeAdd=2131230862;
        public static final int buttonStocktakeSave=2131230863;
        public static final int buttonStocktakeSummary=2131230864;
        public static final int buttonSummary=2131230865;
        public static final int buttonSupplierNext=2131230866;
        public static final int buttonSupplierPrevious=2131230867;
        public static final int buttonSync=2131230868;
        public static final int buttonSyncPDT=2131230869;
        public static final int buttonToNext=2131230870;
        public static final int buttonToPrevious=2131230871;
        public static final int buttonTransfer=2131230872;
        public static final int buttonTransferAdd=2131230873;
        public static final int buttonTransferSave=2131230874;
        public static final int buttonTransferSummary=2131230875;
        public static final int buttonTypeNext=2131230876;
        public static final int buttonTypePrevious=2131230877;
        public static final int buttonUSBSyncPDT=2131230878;
        public static final int buttonWriteOff=2131230879;
        public static final int buttonWriteOffSummary=2131230880;
        public static final int descriptionItemTextView=2131230927;
        public static final int descriptionTextView=2131230928;
        public static final int divider=2131230942;
        public static final int divider1=2131230943;
        public static final int divider2=2131230944;
        public static final int divider3=2131230945;
        public static final int edittextAmountExGST=2131230960;
        public static final int edittextAmountIncGST=2131230961;
        public static final int edittextCartons=2131230962;
        public static final int edittextCode=2131230963;
        public static final int edittextGST=2131230964;
        public static final int edittextIDAddress=2131230965;
        public static final int edittextLabel=2131230966;
        public static final int edittextOrderNumber=2131230967;
        public static final int edittextPort=2131230968;
        public static final int edittextQuantity=2131230969;
        public static final int edittextReference=2131230970;
        public static final int edittextStockPrice=2131230971;
        public static final int edittextSupplier=2131230972;
        public static final int edittextUnits=2131230973;
        public static final int lineTextView=2131231039;
        public static final int linearLayout=2131231041;
        public static final int listView=2131231043;
        public static final int listViewForDialog=2131231044;
        public static final int menu_settings=2131231072;
        public static final int priceLookupBarcode=2131231148;
        public static final int priceLookupLabel=2131231149;
        public static final int priceLookupStockcode=2131231150;
        public static final int priceLookupTextView=2131231151;
        public static final int quantityTextView=2131231154;
        public static final int quantiyTextView=2131231155;
        public static final int radioButtonGroup=2131231157;
        public static final int radioButtonSubGroup=2131231158;
        public static final int radioButtonSupplier=2131231159;
        public static final int radioGroup=2131231160;
        public static final int reasonTextView=2131231162;
        public static final int receivingSummaryTextView=2131231163;
        public static final int spinnerBranch=2131231215;
        public static final int spinnerDescription=2131231216;
        public static final int spinnerFrom=2131231217;
        public static final int spinnerReason=2131231218;
        public static final int spinnerSupplier=2131231219;
        public static final int spinnerTo=2131231220;
        public static final int spinnerType=2131231221;
        public static final int stockItemTextView=2131231239;
        public static final int stockcodeTextView=2131231240;
        public static final int syncPDTtextView=2131231246;
        public static final int textBranch=2131231263;
        public static final int textCodeLable=2131231264;
        public static final int textLastCostLable=2131231266;
        public static final int textListPriceLable=2131231267;
        public static final int textPort=2131231268;
        public static final int textSOHLable=2131231269;
        public static final int textSellingPriceLable=2131231270;
        public static final int textView=2131231275;
        public static final int textViewAbout=2131231276;
        public static final int textViewAmountExGSTLable=2131231277;
        public static final int textViewAmountExGSTLable2=2131231278;
        public static final int textViewAmountIncGSTLable=2131231279;
        public static final int textViewAmountIncGSTLable2=2131231280;
        public static final int textViewBranch=2131231281;
        public static final int textViewCartonsLable=2131231282;
        public static final int textViewDate=2131231283;
        public static final int textViewDateLable=2131231284;
        public static final int textViewFrom=2131231285;
        public static final int textViewGSTLable=2131231286;
        public static final int textViewGSTLable2=2131231287;
        public static final int textViewIP=2131231288;
        public static final int textViewIPSettings=2131231289;
        public static final int textViewLabel=2131231290;
        public static final int textViewLabelLable=2131231291;
        public static final int textViewLable=2131231292;
        public static final int textViewLastCost=2131231293;
        public static final int textViewListPrice=2131231294;
        public static final int textViewOrderNumberLable=2131231295;
        public static final int textViewOrderNumberLable2=2131231296;
        public static final int textViewOrdering=2131231297;
        public static final int textViewParameter=2131231298;
        public static final int textViewQuantityLable=2131231299;
        public static final int textViewQuantityOrdered=2131231300;
        public static final int textViewQuantityOrderedLable=2131231301;
        public static final int textViewReason=2131231302;
        public static final int textViewReceiving=2131231303;
        public static final int textViewReferenceLable=2131231304;
        public static final int textViewSOH=2131231305;
        public static final int textViewSellingPrice=2131231306;
        public static final int textViewStockPriceLable=2131231307;
        public static final int textViewStockonhand=2131231308;
        public static final int textViewStockonhandLable=2131231309;
        public static final int textViewStocktake=2131231310;
        public static final int textViewSupplier=2131231311;
        public static final int textViewTo=2131231312;
        public static final int textViewType=2131231313;
        public static final int textViewUnitsInCarton=2131231314;
        public static final int textViewUnitsInCartonLabel=2131231315;
        public static final int textViewUnitsLable=2131231316;
        public static final int textViewUnitsincarton=2131231317;
        public static final int textViewUnitsincartonLable=2131231318;
        public static final int textViewVersion=2131231319;
        public static final int textViewWriteoff=2131231320;
        private id() {}
    }
    public static final class layout {
        public static final int activity_about=2131427356;
        public static final int activity_column_pricelookup=2131427357;
        public static final int activity_column_row=2131427358;
        public static final int activity_column_row2=2131427359;
        public static final int activity_column_row3=2131427360;
        public static final int activity_column_row4=2131427361;
        public static final int activity_column_row5=2131427362;
        public static final int activity_column_row6=2131427363;
        public static final int activity_listview=2131427364;
        public static final int activity_main=2131427365;
        public static final int activity_ordering=2131427366;
        public static final int activity_pricelookup=2131427367;
        public static final int activity_receiving=2131427368;
        public static final int activity_receivingnextpage=2131427369;
        public static final int activity_receivingsummary=2131427370;
        public static final int activity_settings=2131427371;
        public static final int activity_stocktake=2131427372;
        public static final int activity_stocktakesummary=2131427373;
        public static final int activity_syncpdt=2131427374;
        public static final int activity_transfer=2131427375;
        public static final int activity_transfersummary=2131427376;
        public static final int activity_writeoff=2131427377;
        public static final int activity_writeoffsummary=2131427378;
        private layout() {}
    }
    public static final class menu {
        public static final int activity_main=2131558400;
        private menu() {}
    }
    public static final class string {
        public static final int BEACON_PATH=2131755008;
        public static final int HOMEBUTTON_TIMEOUT=2131755009;
        public static final int txtBeaconPDTVersion=2131755164;
        private string() {}
    }
    public static final class style {
        public static final int AlertDialogStyle=2131820546;
        public static final int AppBaseTheme=2131820552;
        public static final int AppTheme=2131820553;
        public static final int OverlayDialog=2131820839;
        private style() {}
    }
    public static final class xml {
        public static final int provider_paths=2131951616;
        private xml() {}
    }
}
