/*
 * Holds 387 named int constants and nothing else: no methods, no instance state, and no logic
 * linking one field to another. Every member is a public static final int initialised with a
 * literal, so each is a compile-time constant. The Java compiler copies such values into any class
 * that reads them, so a changed value reaches that class only after it is recompiled too.
 * Declaration order does not follow numeric order, so code must not assume that a field declared
 * later has a larger value. Constant expressions are allowed as case labels, so these fields can
 * label the branches of a switch on an int.
 */
package cn.com.garvotia;

/**
 * The class is final, so it cannot be subclassed. No constructor is declared, so Java supplies a
 * public no-argument one. No instance is needed to read anything here, because every field is
 * static.
 */
public final class R$id {
	public static final int ModificationLoginPWDView = 2131231011;
	public static final int OnlineProblem = 2131230931;
	public static final int accountBank = 2131230842;
	public static final int accountName = 2131230841;
	/**
	 * actionBarLayout (2131230735), leftActionButton (2131230736), actionBarTitle (2131230737),
	 * rightActionButton (2131230738) and wallteActionBar (2131230739) form an unbroken run of five
	 * values, although they are declared far apart.
	 */
	public static final int actionBarLayout = 2131230735;
	public static final int actionBarTitle = 2131230737;
	/**
	 * action_settings holds 2131231106, the largest value in this class. The values span
	 * 2131230720 (auto_focus) to this one, a width of 387, which matches the number of constants
	 * declared.
	 */
	public static final int action_settings = 2131231106;
	public static final int actionbt = 2131230972;
	public static final int administration = 2131231021;
	public static final int applicationPlazaTV = 2131230836;
	public static final int applicationPlaza_image = 2131230837;
	public static final int audioTradeMoney = 2131230888;
	public static final int authenticationTime = 2131230904;
	/**
	 * auto_focus holds 2131230720, the smallest value here. Taken in value order, it and decode,
	 * decode_failed, decode_succeeded, encode_failed, encode_succeeded, launch_product_query,
	 * quit, restart_preview and return_scan_result fill 2131230720 through 2131230729 with no
	 * gaps. none, triangle, underline, bottom and top continue the run up to 2131230734.
	 */
	public static final int auto_focus = 2131230720;
	public static final int bank = 2131230779;
	public static final int bankCardLayout = 2131230897;
	public static final int bankCardTV = 2131230899;
	public static final int bankImage = 2131230796;
	/**
	 * Java names are case-sensitive, so bankListView (2131231020), banklistview (2131230770) and
	 * banklist (2131230778) are three separate constants. Reading one where another is meant
	 * silently yields a different number rather than a compile error.
	 */
	public static final int bankListView = 2131231020;
	public static final int bankName = 2131230797;
	public static final int bankNameText = 2131230975;
	public static final int bankNameTV = 2131230898;
	public static final int bankPhoneNo = 2131230852;
	public static final int bankicon = 2131230891;
	public static final int banklist = 2131230778;
	public static final int banklistview = 2131230770;
	public static final int baseMainWebView = 2131230840;
	public static final int baseWebView = 2131230771;
	/**
	 * bankname (2131230892) and bankName (2131230797) differ only in letter case but hold
	 * unrelated values, and bankNameTV (2131230898) and bankNameText (2131230975) are separate
	 * again. Pick the exact spelling the caller needs.
	 */
	public static final int bankname = 2131230892;
	public static final int bindDevice = 2131230814;
	public static final int bluetoothAddress = 2131230967;
	public static final int bluetoothList = 2131231023;
	public static final int bluetoothName = 2131231027;
	public static final int bottom = 2131230733;
	public static final int bt_load = 2131230986;
	public static final int btn_cancel = 2131231068;
	public static final int btn_gesture = 2131230861;
	public static final int btn_login = 2131230873;
	public static final int btn_next = 2131230787;
	public static final int btn_no = 2131231105;
	public static final int btn_oneself_card = 2131231066;
	public static final int btn_others_card = 2131231067;
	public static final int btn_withdraw = 2131230884;
	public static final int btn_yes = 2131231103;
	/**
	 * button1 (2131231041) is not part of the buttonOne to buttonNine block, which starts at
	 * 2131231083, so it cannot stand in for buttonOne.
	 */
	public static final int button1 = 2131231041;
	public static final int buttonCannal = 2131231031;
	public static final int buttonClear = 2131231094;
	public static final int buttonEight = 2131231090;
	public static final int buttonFive = 2131231087;
	public static final int buttonFour = 2131231086;
	public static final int buttonLeftBottom = 2131231092;
	public static final int buttonLing = 2131231093;
	public static final int buttonNine = 2131231091;
	/**
	 * buttonOne through buttonNine hold 2131231083 to 2131231091 in step. So buttonOne + (n - 1)
	 * equals the constant for n from 1 to 9; for example, n = 4 gives 2131231086, which is
	 * buttonFour. buttonLing (2131231093) sits after buttonLeftBottom (2131231092), not at
	 * buttonOne - 1, so it cannot be reached by the same offset. buttonClear follows at
	 * 2131231094.
	 */
	public static final int buttonOne = 2131231083;
	public static final int buttonSeven = 2131231089;
	public static final int buttonSix = 2131231088;
	public static final int buttonThree = 2131231085;
	public static final int buttonTwo = 2131231084;
	public static final int cancelButton = 2131231026;
	public static final int cancelTrade = 2131230942;
	public static final int cardHolder = 2131230849;
	public static final int cardNo = 2131230798;
	public static final int cardNoText = 2131230974;
	public static final int cardNumber = 2131230878;
	public static final int cardType = 2131230799;
	public static final int cardholderName = 2131230800;
	public static final int cardholderNameText = 2131230973;
	public static final int cardnum = 2131230777;
	/**
	 * cardphoto1 through cardphoto4 hold 2131230782 to 2131230785 in step, so cardphoto1 + 3
	 * equals cardphoto4. The similarly named iv_cardphoto1 to iv_cardphoto4 are a different run,
	 * 2131230748 to 2131230751.
	 */
	public static final int cardphoto1 = 2131230782;
	public static final int cardphoto2 = 2131230783;
	public static final int cardphoto3 = 2131230784;
	public static final int cardphoto4 = 2131230785;
	public static final int checkBoxSelect = 2131231010;
	public static final int clickLoad = 2131230885;
	public static final int code = 2131231098;
	public static final int commonCardAdministration = 2131230803;
	public static final int commonCardListView = 2131230802;
	public static final int complete = 2131230912;
	public static final int completeImage = 2131230905;
	public static final int confirmButton = 2131231040;
	public static final int connect = 2131230968;
	public static final int connectionList = 2131231025;
	public static final int content = 2131231006;
	public static final int cursor = 2131230937;
	public static final int customTimeTextView = 2131231002;
	public static final int customViewPager = 2131230833;
	public static final int cvv_LinearLayout = 2131230763;
	public static final int cvv_View = 2131230765;
	public static final int daoZhangTime = 2131230902;
	public static final int daozhangLayout = 2131230901;
	/**
	 * datasatus (2131230805) and tv_datasatus (2131230789) are distinct constants with different
	 * values, despite sharing a spelling apart from the prefix.
	 */
	public static final int datasatus = 2131230805;
	public static final int datepicker = 2131231104;
	public static final int decode = 2131230721;
	public static final int decode_failed = 2131230722;
	public static final int decode_succeeded = 2131230723;
	public static final int delectImageView = 2131230903;
	public static final int deletNoCardBtn = 2131230984;
	public static final int deletNoCardListView = 2131230850;
	public static final int deletNoCardTextView = 2131230971;
	public static final int delete_action = 2131230976;
	public static final int deposit = 2131230808;
	/**
	 * deviceList (2131230812) and devicelist (2131230816) differ only in case, and they are not
	 * adjacent in value either.
	 */
	public static final int deviceList = 2131230812;
	public static final int devicelist = 2131230816;
	public static final int dialog_title = 2131231003;
	public static final int domestic_cardTV = 2131230933;
	public static final int dotLayout = 2131230964;
	public static final int dpListView = 2131230807;
	public static final int encode_failed = 2131230724;
	public static final int encode_succeeded = 2131230725;
	public static final int enddate = 2131231102;
	public static final int equipmentType = 2131231029;
	public static final int errorMessage = 2131230757;
	public static final int errortext = 2131231038;
	public static final int et_mailno_search = 2131230825;
	public static final int et_password = 2131230827;
	public static final int et_withdrawMoney = 2131230886;
	public static final int explain = 2131230810;
	public static final int explain_textView = 2131230753;
	public static final int fail_message = 2131230853;
	public static final int feeTextview = 2131231046;
	public static final int finshTimelist = 2131230982;
	public static final int forGetPayPW_wallet = 2131231049;
	public static final int forgetPwd = 2131230831;
	public static final int groupItem = 2131231059;
	public static final int icAidSearchBtn = 2131231034;
	public static final int icPublicKeySearchBtn = 2131231033;
	public static final int id_horizontalScrollView = 2131230920;
	public static final int identifyingCode = 2131230768;
	public static final int imageViewSign = 2131231043;
	public static final int image_view = 2131230889;
	public static final int info = 2131230970;
	public static final int inputPasswordLayout = 2131230941;
	public static final int inputSettlementAccount = 2131230843;
	public static final int inputVerificationCode = 2131230844;
	public static final int input_CardNumber = 2131230756;
	public static final int input_Cardholder = 2131230754;
	public static final int input_IDnumber = 2131230880;
	public static final int input_VerificationCode = 2131230767;
	public static final int input_cvv = 2131230764;
	public static final int input_identityNumber = 2131230755;
	public static final int input_name = 2131230879;
	public static final int input_phoneNumber = 2131230766;
	public static final int iv_agreement = 2131230780;
	public static final int iv_applogo = 2131230740;
	public static final int iv_cardphoto1 = 2131230748;
	public static final int iv_cardphoto2 = 2131230749;
	public static final int iv_cardphoto3 = 2131230750;
	public static final int iv_cardphoto4 = 2131230751;
	public static final int iv_device_status = 2131230774;
	public static final int iv_flashlight = 2131230794;
	/**
	 * iv_pw1 through iv_pw6 hold 2131230956 to 2131230961 in step, so iv_pw1 + k gives iv_pw(k +
	 * 1) for k from 0 to 5. For example, iv_pw1 + 3 = 2131230959, which is iv_pw4.
	 */
	public static final int iv_pw1 = 2131230956;
	public static final int iv_pw2 = 2131230957;
	public static final int iv_pw3 = 2131230958;
	public static final int iv_pw4 = 2131230959;
	public static final int iv_pw5 = 2131230960;
	public static final int iv_pw6 = 2131230961;
	/**
	 * iv_switchon (2131230866) is not the start of a run with iv_switchon1 (2131230817) and
	 * iv_switchon2 (2131230818). Only the two numbered constants are consecutive.
	 */
	public static final int iv_switchon = 2131230866;
	public static final int iv_switchon1 = 2131230817;
	public static final int iv_switchon2 = 2131230818;
	/**
	 * keyboard_btn values do not rise with the digit in the name. keyboard_btn7, 8 and 9 hold
	 * 2131230944 to 2131230946; 4, 5 and 6 hold 2131230947 to 2131230949; 1, 2 and 3 hold
	 * 2131230950 to 2131230952. keyboard_btn_del is 2131230953, keyboard_btn0 is 2131230954 and
	 * keyboard_btn_conf is 2131230955. Mapping a digit to its constant therefore needs an explicit
	 * lookup, not base-plus-digit arithmetic.
	 */
	public static final int keyboard_btn0 = 2131230954;
	public static final int keyboard_btn1 = 2131230950;
	public static final int keyboard_btn2 = 2131230951;
	public static final int keyboard_btn3 = 2131230952;
	public static final int keyboard_btn4 = 2131230947;
	public static final int keyboard_btn5 = 2131230948;
	public static final int keyboard_btn6 = 2131230949;
	public static final int keyboard_btn7 = 2131230944;
	public static final int keyboard_btn8 = 2131230945;
	public static final int keyboard_btn9 = 2131230946;
	/**
	 * keyboard_btn_clear holds 2131231060, far outside the 2131230944 to 2131230955 block used by
	 * the other keyboard_btn constants, so a range check over that block does not include it.
	 */
	public static final int keyboard_btn_clear = 2131231060;
	public static final int keyboard_btn_conf = 2131230955;
	public static final int keyboard_btn_del = 2131230953;
	public static final int lastOne = 2131230919;
	public static final int launch_product_query = 2131230726;
	public static final int leftActionButton = 2131230736;
	public static final int left_button = 2131230907;
	public static final int linearLayout1 = 2131231028;
	public static final int listBluetooth = 2131230790;
	public static final int ll = 2131230823;
	public static final int ll_AccountManager = 2131230914;
	public static final int ll_WalletMoney = 2131230917;
	public static final int ll_card = 2131230795;
	public static final int ll_cardManager = 2131230924;
	public static final int ll_commonCardManagement = 2131230925;
	public static final int ll_dataProve = 2131230930;
	/**
	 * ll_dataStatue (2131230804) and ll_dataStatus (2131230788) differ by a single letter and hold
	 * different values, so a typo between them compiles without complaint.
	 */
	public static final int ll_dataStatue = 2131230804;
	public static final int ll_dataStatus = 2131230788;
	public static final int ll_deviceMan = 2131230929;
	public static final int ll_enddate = 2131231101;
	public static final int ll_gallery = 2131230921;
	public static final int ll_help = 2131230926;
	public static final int ll_horizontalscrollview = 2131230962;
	public static final int ll_orderlist = 2131230923;
	public static final int ll_passwordManager = 2131230928;
	public static final int ll_photo = 2131230747;
	public static final int ll_popwindow = 2131231017;
	public static final int ll_pressed = 2131230806;
	public static final int ll_qqback = 2131231050;
	/**
	 * ll_startdate (2131231099), startdate (2131231100), ll_enddate (2131231101) and enddate
	 * (2131231102) are consecutive in that order, and datepicker follows at 2131231104.
	 */
	public static final int ll_startdate = 2131231099;
	public static final int ll_total = 2131230867;
	public static final int ll_tradeRate = 2131230927;
	public static final int ll_wechatback = 2131231051;
	public static final int ll_writeback = 2131231052;
	public static final int loginbutton = 2131230830;
	/**
	 * loginword1 (2131230857), loginword2 (2131230858), payword1 (2131230859) and payword2
	 * (2131230860) are four consecutive values.
	 */
	public static final int loginword1 = 2131230857;
	public static final int loginword2 = 2131230858;
	public static final int logout = 2131231058;
	public static final int lvDevices = 2131231030;
	public static final int matterTextView = 2131231080;
	public static final int maximumMoneyTextView = 2131231062;
	public static final int menoyTypeTextView = 2131231078;
	public static final int menu_image = 2131230998;
	public static final int menu_title = 2131230999;
	public static final int messageContent = 2131231008;
	public static final int messageListView = 2131231007;
	public static final int messageNotification = 2131231056;
	public static final int messageTextView = 2131230775;
	public static final int messageTime = 2131231009;
	public static final int message_tv = 2131230906;
	public static final int mobileNoLayout = 2131230895;
	public static final int mobileNoTV = 2131230896;
	public static final int model = 2131230773;
	public static final int modifyGesturePassWordView = 2131230865;
	public static final int modifyPhoneNumber = 2131230746;
	public static final int modify_gesture_password = 2131230864;
	public static final int moneyEditText = 2131231061;
	public static final int moneyNewTextView = 2131231081;
	public static final int moneyTV = 2131230894;
	public static final int moneyTextView = 2131230995;
	public static final int moneyType = 2131231079;
	public static final int moneyTypeLayout = 2131231076;
	public static final int moneyTypeLinearLayout = 2131231077;
	public static final int moneylist = 2131230989;
	public static final int msgele_log = 2131231016;
	public static final int name = 2131230868;
	public static final int nameTV = 2131230900;
	public static final int newCommonCard = 2131230801;
	public static final int newCreditCard = 2131231019;
	public static final int newPhoneNumber = 2131230845;
	public static final int nextOne = 2131230922;
	public static final int nextStepButton = 2131230758;
	public static final int no_cardTV = 2131230934;
	public static final int none = 2131230730;
	public static final int orderNolist = 2131230981;
	public static final int overseas_cardTV = 2131230936;
	public static final int overseas_cardView = 2131230935;
	/**
	 * The digit in these names does not follow value order. pa2_ExpireYearList holds 2131230761,
	 * while pa3_ExpireMonthList holds the smaller 2131230760.
	 */
	public static final int pa2_ExpireYearList = 2131230761;
	public static final int pa3_ExpireMonthList = 2131230760;
	public static final int passWordEditText = 2131230829;
	public static final int passwordButton = 2131230943;
	/**
	 * payMoney (2131231035) and paymoney (2131231024) differ only in case, and paymoneytext
	 * (2131231037) is a third, separate constant.
	 */
	public static final int payMoney = 2131231035;
	public static final int payStatuslist = 2131230983;
	public static final int pay_card_list = 2131231044;
	public static final int paymoney = 2131231024;
	public static final int paymoneytext = 2131231037;
	public static final int payword1 = 2131230859;
	public static final int payword2 = 2131230860;
	public static final int personalCenterTV = 2131230838;
	public static final int personalCenter_image = 2131230839;
	public static final int phone = 2131230870;
	public static final int phonenumber = 2131230856;
	public static final int popLinearLayout = 2131231053;
	public static final int pop_layout = 2131231065;
	public static final int posTextview = 2131231022;
	public static final int pounDage = 2131230980;
	public static final int preview_view = 2131230792;
	public static final int product = 2131230809;
	public static final int progressBar = 2131230987;
	public static final int promptLayout = 2131231075;
	public static final int quit = 2131230727;
	public static final int receivablesTV = 2131230834;
	public static final int receivables_image = 2131230835;
	public static final int recentlyTextView = 2131231018;
	public static final int registrationBtn = 2131231032;
	public static final int restart_preview = 2131230728;
	public static final int result_title = 2131230893;
	public static final int retrybtn = 2131231042;
	public static final int return_scan_result = 2131230729;
	public static final int rightActionButton = 2131230738;
	public static final int right_button = 2131231004;
	public static final int searchText = 2131231064;
	public static final int searchbutton = 2131230791;
	public static final int searchbuttonLayout = 2131231063;
	public static final int seqNOlist = 2131230988;
	public static final int setup = 2131231057;
	/**
	 * showTimePoPWindow (2131231069), timeTextView (2131231070), timeImageView (2131231071),
	 * showTypePoPWindow (2131231072), typeTextView (2131231073) and typeImageView (2131231074)
	 * form one unbroken run of six values.
	 */
	public static final int showTimePoPWindow = 2131231069;
	public static final int showTypePoPWindow = 2131231072;
	public static final int signImg = 2131231039;
	public static final int snid = 2131230772;
	public static final int startdate = 2131231100;
	public static final int supportRangeTextView = 2131231082;
	public static final int swingcardMenuListView = 2131230847;
	public static final int swipCardClick = 2131231095;
	public static final int tablet_ok = 2131230882;
	public static final int tablet_view = 2131231036;
	/**
	 * text1 (2131230890) is not adjacent to text2, text3 and text4, which hold 2131231013 to
	 * 2131231015. So text1 + 1 does not give text2.
	 */
	public static final int text1 = 2131230890;
	public static final int text2 = 2131231013;
	public static final int text3 = 2131231014;
	public static final int text4 = 2131231015;
	public static final int time = 2131231005;
	public static final int timeImageView = 2131231071;
	public static final int timeTextView = 2131231070;
	public static final int time_item_header_parent = 2131230939;
	public static final int time_item_header_textview = 2131230940;
	public static final int tiplinearlayout = 2131230786;
	public static final int tips = 2131230769;
	public static final int tips_loading_msg = 2131231096;
	public static final int title = 2131230969;
	public static final int todayTextView = 2131231000;
	public static final int top = 2131230734;
	public static final int top_ly = 2131230932;
	public static final int tradeCardNo = 2131230851;
	public static final int tradeMessage = 2131230848;
	public static final int tradeMoney = 2131230824;
	public static final int tradeNumber = 2131230978;
	public static final int tradeNumberTextView = 2131230994;
	public static final int tradeState = 2131230991;
	public static final int tradeTime = 2131230977;
	public static final int tradeTimeTextView = 2131230992;
	public static final int tradeType = 2131230979;
	public static final int tradeTypeTextView = 2131230993;
	public static final int tradestatus = 2131230990;
	public static final int tradresult_cardmessage = 2131230855;
	public static final int tradresult_money = 2131230854;
	public static final int triangle = 2131230731;
	public static final int tv_AccountName = 2131230913;
	public static final int tv_AccountNumber = 2131230915;
	public static final int tv_AccountPhone = 2131230916;
	public static final int tv_BCPTroof = 2131230877;
	/**
	 * tv_CanuseMoney (2131230819) and tv_canuseMoney (2131230883) differ only in the case of one
	 * letter but are separate constants with unrelated values.
	 */
	public static final int tv_CanuseMoney = 2131230819;
	/**
	 * tv_UnEnterMoney (2131230918) and tv_unEnterMoney (2131230820) differ only in case, so each
	 * use must name the intended one exactly.
	 */
	public static final int tv_UnEnterMoney = 2131230918;
	public static final int tv_accountphone = 2131230745;
	public static final int tv_address = 2131230752;
	public static final int tv_agreement = 2131230781;
	public static final int tv_cancal = 2131230997;
	public static final int tv_canuseMoney = 2131230883;
	public static final int tv_cardName = 2131231097;
	public static final int tv_changeCard = 2131230996;
	public static final int tv_comId = 2131230743;
	public static final int tv_customTime = 2131230846;
	public static final int tv_datasatus = 2131230789;
	public static final int tv_date = 2131230909;
	public static final int tv_depositMoney = 2131230811;
	public static final int tv_explain = 2131230813;
	public static final int tv_frozenMoney = 2131230821;
	public static final int tv_jiesuanName = 2131230744;
	public static final int tv_message = 2131230742;
	public static final int tv_model = 2131230911;
	public static final int tv_money = 2131230826;
	public static final int tv_nocardRate = 2131230875;
	public static final int tv_num = 2131230872;
	public static final int tv_servicePhone = 2131230832;
	public static final int tv_sn = 2131230910;
	public static final int tv_snId = 2131230908;
	public static final int tv_swingcardRate = 2131230874;
	public static final int tv_topwithdraw = 2131230887;
	public static final int tv_type = 2131230963;
	public static final int tv_unEnterMoney = 2131230820;
	public static final int tv_versionNO = 2131230741;
	public static final int tv_withdrawMoney = 2131230876;
	public static final int typeImageView = 2131231074;
	public static final int typeTextView = 2131231073;
	public static final int underline = 2131230732;
	public static final int updataNoCardBtn = 2131230985;
	public static final int update_pwd = 2131230863;
	public static final int userManage = 2131231055;
	public static final int userNameEditText = 2131230828;
	public static final int userid = 2131230869;
	public static final int username = 2131230776;
	/**
	 * v_dot1 (2131230965) and v_dot2 (2131230966) directly follow dotLayout (2131230964) in value.
	 */
	public static final int v_dot1 = 2131230965;
	public static final int v_dot2 = 2131230966;
	public static final int verifiction_Code = 2131230881;
	public static final int view = 2131230815;
	/**
	 * viewPager (2131230938), viewpager (2131230822) and customViewPager (2131230833) are three
	 * separate constants. The first two differ only in letter case.
	 */
	public static final int viewPager = 2131230938;
	public static final int viewfinder_view = 2131230793;
	public static final int viewpager = 2131230822;
	public static final int walletMoney = 2131231047;
	public static final int walletPassWordEditText = 2131231048;
	public static final int walletTextView = 2131231045;
	public static final int walletbtn = 2131231054;
	public static final int wallteActionBar = 2131230739;
	public static final int xiugai = 2131230862;
	public static final int years_LinearLayout = 2131230759;
	public static final int years_View = 2131230762;
	public static final int yesterdayTextView = 2131231001;
	public static final int yuan = 2131231012;
	public static final int yzcode = 2131230871;
}
