/*
 * Holds terminal settings as process-wide static defaults, plus PosParams, a mutable record that
 * CopyBuf fills from a flat byte array and GetBuf writes back out in the same field order. Fields
 * are handled strictly in declaration order, and each byte array moves the cursor by its own
 * length, so the array sizes define the byte layout. BC and Func pack groups of 0/1 flags into 2
 * and 4 bytes bit by bit, and TPosOperator stores each operator entry as a 10-byte slot. A
 * PosParams must be constructed before either method is used, because its constructor creates the
 * operator entries that both methods call into.
 */
package com.syberex.sdk;

public class PosPara {
	
	/**
	 * Sets the size of the oper array and the length of the constructor loop. At 10 bytes per
	 * operator, it also fixes the operator block at 100 bytes, offsets 288 to 387 of the record.
	 */
	static public final int TPOS_MAX_OPERATOR = 10; //可用 0-9

	
	/**
	 * These are public mutable statics. Any code in the process can reassign them, and every
	 * reader then sees the new value.
	 */
	public static String BankIP = "203.0.113.172";// 银行ip
	public static int BankPort = 55211;//银行端口

	public static String TermNo = "00000000";//终端号
	public static String MerchNo = "000000000000000";//商户号
	/**
	 * getBytes() without a charset uses the platform default charset. The array object is shared,
	 * so writes into its elements are visible to every user of this field.
	 */
	public static byte[] tmk = "1111111111111111".getBytes();
	public static int QDKeyType = 212;
	static String defaultPass = "000000";
	
	/**
	 * Fixed-layout record of terminal parameters. The byte offsets in the field comments are
	 * positions in the array that CopyBuf reads and GetBuf writes.
	 */
	public static class PosParams {
		/**
		 * Each array's length is the width of its slot in the record. CopyBuf and GetBuf step by
		 * .length, so resizing any array shifts every later offset in both directions.
		 */
		public byte[] Tag = new byte[4];//0-3,4B 标签
		public byte[] MerchNo = new byte[16];//4-19,16B 商户号
		public byte[] TermNo = new byte[9];//20-28，8B 终端号
		public byte[] MechName = new byte[41];//29-69,40B 商户名称
		public byte[] curYYMM = new byte[15];//70-84,最大14B
		public byte[] FlowNo = new byte[7];//85-91,6B 交易流水号
		public byte[] BatNo = new byte[7];//92-98,6B 批次流水号
		public byte[] MaxTuiHuoJinE = new byte[13]; //99-111,12B 最大电子退货金额 
		public byte[] ManPass = new byte[9];//112-120,8B 管理员密码
		public byte[] SafePass = new byte[7];//121-127	，6B 签到操作员密码
		public byte[] ZhuGuanPass = new byte[7];//128-134,6B 柜员密码
		public byte[] ShangHangDaiMa = new byte[5];//135-139,4B 上行代码
		public byte[] BenDiDiQuMa = new byte[5];//140-144,4B 本地地区码
		public BC bc = new BC(); //145-146,2B 系统参数置位
		//145bit[0] 结算是否打印明细
		//145bit[1] 即是否打印英文抬头
		//145bit[2] 默认交易
		//145bit[3] 消费撤销是否刷卡
		//145bit[4] 消费撤销是否输入密码
		//145bit[5] 预授权撤销是否刷卡
		//145bit[6] 预授权完成撤销是否输入密码
		//145bit[7] 预授权撤销是否输入密码
		//146bit[0] 预授权完成是否输入密码
		//146bit[1] gprs是否需要用户名密码
		//146bit[2] 通讯预拨号
		//146bit[3]-146bit[7] 保留
		public byte mode;  //147,1B
		public byte[] TPDU = new byte[12]; //148-159 12B
		public byte[] JYTimeOut = new byte[2];//160-161,2B 交易超时时间 
		public byte[] JYRedialCnt = new byte[2];  //162-163,2B 交易拨号重拨次数
		public byte[] PosPIP1 = new byte[16]; //164-179,16B
		public byte[] PosPPort1 = new byte[6]; //180-185,6B
		public byte[] PosPIP2 = new byte[16]; //186-201,16B
		public byte[] PosPPort2 = new byte[6]; //202-207,6B
		public byte[] gprsDailNum = new byte[21]; //208-228,21B
		public byte[] gprsAPN = new byte[11]; //229-239,10B
		public byte[] gprsUser = new byte[17];//240-256,16B
		public byte[] gprsPass = new byte[17]; //257-273,16B
		/**
		 * Takes exactly 4 bytes in the record, offsets 274 to 277, holding up to 32 bit flags.
		 */
		public Func func = new Func(); //274-277, 4B功能
		public byte ChongFaCnt; //278 重发次数
		public byte PrintPage; //279 打印联数
		public byte[] MaxJiaoYiBiShu = new byte[2]; //280-281,2B 最大交易笔数  
		public byte KeyIndex; //282,1B 交易主密钥索引
		public byte ClearJiaoYiFlow; //283,1B ，清除交易流水
		public byte PosState; //284,1B POS状态
		public byte[] SignInOper = new byte[3];//285-287
		/**
		 * Ten entries of 10 bytes each. The elements start out null until the constructor fills
		 * them.
		 */
		public TPosOperator[] oper = new TPosOperator[TPOS_MAX_OPERATOR]; //288-387
		public byte dfno; //388
		public byte pinKeyIndex, 						 //389
		macKeyIndex, trkKeyindex;
		public byte icSrc;         //392 读卡来源

		/**
		 * Creating every operator up front is required. CopyBuf and GetBuf call parseBuf and
		 * GetBuf on each element, so a null slot would throw NullPointerException.
		 */
		public PosParams() {
			for (int i = 0; i < TPOS_MAX_OPERATOR; i++) {
				oper[i] = new TPosOperator();
			}
		}

		/**
		 * Reads fields in declaration order starting at index, advancing a local cursor. It reads
		 * 393 bytes in total, so buf must hold at least index + 393 bytes or arraycopy throws.
		 * Byte arrays are copied into the existing field arrays, and the flag groups are decoded
		 * into bc and func.
		 */
		public void CopyBuf(byte[] buf, int index, int len) {
			System.arraycopy(buf, index, Tag, 0, Tag.length);
			index += Tag.length;
			System.arraycopy(buf, index, MerchNo, 0, MerchNo.length);
			index += MerchNo.length;
			System.arraycopy(buf, index, TermNo, 0, TermNo.length);
			index += TermNo.length;
			System.arraycopy(buf, index, MechName, 0, MechName.length);
			index += MechName.length;
			System.arraycopy(buf, index, curYYMM, 0, curYYMM.length);
			index += curYYMM.length;
			System.arraycopy(buf, index, FlowNo, 0, FlowNo.length);
			index += FlowNo.length;
			System.arraycopy(buf, index, BatNo, 0, BatNo.length);
			index += BatNo.length;
			System.arraycopy(buf, index, MaxTuiHuoJinE, 0, MaxTuiHuoJinE.length);
			index += MaxTuiHuoJinE.length;
			System.arraycopy(buf, index, ManPass, 0, ManPass.length);
			index += ManPass.length;
			System.arraycopy(buf, index, SafePass, 0, SafePass.length);
			index += SafePass.length;
			System.arraycopy(buf, index, ZhuGuanPass, 0, ZhuGuanPass.length);
			index += ZhuGuanPass.length;
			System.arraycopy(buf, index, ShangHangDaiMa, 0, ShangHangDaiMa.length);
			index += ShangHangDaiMa.length;
			System.arraycopy(buf, index, BenDiDiQuMa, 0, BenDiDiQuMa.length);
			index += BenDiDiQuMa.length;
			// The cursor moves by the literal 2 here rather than by a field length, so this number
			// must match the two bytes that BC.parseBuf reads.
			bc.parseBuf(buf, index, 2);
			index += 2;
			// Single-byte fields are taken raw, with no range check.
			mode = buf[index++];
			System.arraycopy(buf, index, TPDU, 0, TPDU.length);
			index += TPDU.length;
			System.arraycopy(buf, index, JYTimeOut, 0, JYTimeOut.length);
			index += JYTimeOut.length;
			System.arraycopy(buf, index, JYRedialCnt, 0, JYRedialCnt.length);
			index += JYRedialCnt.length;
			System.arraycopy(buf, index, PosPIP1, 0, PosPIP1.length);
			index += PosPIP1.length;
			System.arraycopy(buf, index, PosPPort1, 0, PosPPort1.length);
			index += PosPPort1.length;
			System.arraycopy(buf, index, PosPIP2, 0, PosPIP2.length);
			index += PosPIP2.length;
			System.arraycopy(buf, index, PosPPort2, 0, PosPPort2.length);
			index += PosPPort2.length;
			System.arraycopy(buf, index, gprsDailNum, 0, gprsDailNum.length);
			index += gprsDailNum.length;
			System.arraycopy(buf, index, gprsAPN, 0, gprsAPN.length);
			index += gprsAPN.length;
			System.arraycopy(buf, index, gprsUser, 0, gprsUser.length);
			index += gprsUser.length;
			System.arraycopy(buf, index, gprsPass, 0, gprsPass.length);
			index += gprsPass.length;
			// Moves the cursor by 4, matching the four bytes that Func.parseBuf reads.
			func.parseBuf(buf, index, 4);
			index += 4;
			ChongFaCnt = buf[index++];
			PrintPage = buf[index++];
			System.arraycopy(buf, index, MaxJiaoYiBiShu, 0, MaxJiaoYiBiShu.length);
			index += MaxJiaoYiBiShu.length;
			KeyIndex = buf[index++];
			ClearJiaoYiFlow = buf[index++];
			PosState = buf[index++];
			System.arraycopy(buf, index, SignInOper, 0, SignInOper.length);
			index += SignInOper.length;
			// Starts at offset 288 when index is 0 and consumes 10 bytes per operator. After ten
			// entries the cursor is at 388.
			for (int i = 0; i < oper.length; i++) {
				oper[i].parseBuf(buf, index, 10);
				index += 10;
			}
			// The last five single bytes sit at offsets 388 to 392, so the final read touches
			// index + 392.
			dfno = buf[index++];
			pinKeyIndex = buf[index++];
			macKeyIndex = buf[index++];
			trkKeyindex = buf[index++];
			icSrc = buf[index++];
		}

		/**
		 * Writes the same fields in the same order as CopyBuf into a new 394-byte array. Only
		 * offsets 0 to 392 are written, so the last byte stays zero. Passing the result to CopyBuf
		 * with index 0 restores the same field values.
		 */
		public byte[] GetBuf() {
			byte[] buf = new byte[394];
			int index = 0;
			int leng = Tag.length;
			System.arraycopy(Tag, 0, buf, index, leng);
			index += leng;
			leng = MerchNo.length;
			System.arraycopy(MerchNo, 0, buf, index, leng);
			index += leng;
			leng = TermNo.length;
			System.arraycopy(TermNo, 0, buf, index, leng);
			index += leng;
			leng = MechName.length;
			System.arraycopy(MechName, 0, buf, index, leng);
			index += leng;
			leng = curYYMM.length;
			System.arraycopy(curYYMM, 0, buf, index, leng);
			index += leng;
			leng = FlowNo.length;
			System.arraycopy(FlowNo, 0, buf, index, leng);
			index += leng;
			leng = BatNo.length;
			System.arraycopy(BatNo, 0, buf, index, leng);
			index += leng;
			leng = MaxTuiHuoJinE.length;
			System.arraycopy(MaxTuiHuoJinE, 0, buf, index, leng);
			index += leng;
			leng = ManPass.length;
			System.arraycopy(ManPass, 0, buf, index, leng);
			index += leng;
			leng = SafePass.length;
			System.arraycopy(SafePass, 0, buf, index, leng);
			index += leng;
			leng = ZhuGuanPass.length;
			System.arraycopy(ZhuGuanPass, 0, buf, index, leng);
			index += leng;
			leng = ShangHangDaiMa.length;
			System.arraycopy(ShangHangDaiMa, 0, buf, index, leng);
			index += leng;
			leng = BenDiDiQuMa.length;
			System.arraycopy(BenDiDiQuMa, 0, buf, index, leng);
			index += leng;
			leng = 2;
			// BC.GetBuf builds a new 2-byte array, and both bytes are copied into the record at
			// offsets 145 and 146.
			byte[] buft = bc.GetBuf();
			System.arraycopy(buft, 0, buf, index, leng);
			index += leng;
			buf[index++] = mode;
			leng = TPDU.length;
			System.arraycopy(TPDU, 0, buf, index, leng);
			index += leng;
			leng = JYTimeOut.length;
			System.arraycopy(JYTimeOut, 0, buf, index, leng);
			index += leng;
			leng = JYRedialCnt.length;
			System.arraycopy(JYRedialCnt, 0, buf, index, leng);
			index += leng;
			leng = PosPIP1.length;
			System.arraycopy(PosPIP1, 0, buf, index, leng);
			index += leng;
			leng = PosPPort1.length;
			System.arraycopy(PosPPort1, 0, buf, index, leng);
			index += leng;
			leng = PosPIP2.length;
			System.arraycopy(PosPIP2, 0, buf, index, leng);
			index += leng;
			leng = PosPPort2.length;
			System.arraycopy(PosPPort2, 0, buf, index, leng);
			index += leng;
			leng = gprsDailNum.length;
			System.arraycopy(gprsDailNum, 0, buf, index, leng);
			index += leng;
			leng = gprsAPN.length;
			System.arraycopy(gprsAPN, 0, buf, index, leng);
			index += leng;
			leng = gprsUser.length;
			System.arraycopy(gprsUser, 0, buf, index, leng);
			index += leng;
			leng = gprsPass.length;
			System.arraycopy(gprsPass, 0, buf, index, leng);
			index += leng;
			leng = 4;
			// Func.GetBuf returns a new 4-byte array, and all four bytes land at offsets 274 to
			// 277.
			System.arraycopy(func.GetBuf(), 0, buf, index, leng);
			index += leng;
			buf[index++] = ChongFaCnt;
			buf[index++] = PrintPage;
			leng = MaxJiaoYiBiShu.length;
			System.arraycopy(MaxJiaoYiBiShu, 0, buf, index, leng);
			index += leng;
			buf[index++] = KeyIndex;
			buf[index++] = ClearJiaoYiFlow;
			buf[index++] = PosState;
			leng = SignInOper.length;
			System.arraycopy(SignInOper, 0, buf, index, leng);
			index += leng;
			// Each operator serialises itself to a fresh 10-byte array, which is copied into
			// consecutive slots from offset 288.
			for (int i = 0; i < oper.length; i++) {
				leng = 10;
				System.arraycopy(oper[i].GetBuf(), 0, buf, index, leng);
				index += 10;
			}
			buf[index++] = dfno;
			buf[index++] = pinKeyIndex;
			buf[index++] = macKeyIndex;
			buf[index++] = trkKeyindex;
			buf[index++] = icSrc;
			return buf;
		}
	}

	/**
	 * Eleven 0/1 settings packed into two bytes: eight in the first byte and three in the low bits
	 * of the second.
	 */
	public static class BC {
		public byte JieSuanDaYinMingXi; //0位
		public byte YingWen; //1位
		public byte DefaulDeal; //2位
		public byte XiaoFeiCeXiaoShuaKa; //3位
		public byte XiaoFeiCeXiaoShuMi; //4位
		public byte YuShouQuanCeXiaoShuaKa; //5位
		public byte YuShouQuanWanChengCeXiaoShuMi; //6位
		public byte YuShouQuanCeXiaoShuMi; //7位
		public byte YuShouQuanWanChengShuMi; //8位
		public byte gprsNeedUserPass; //9位
		public byte commYuBoHao; //10位


		BC() {
		}

		/**
		 * ORs each flag into its bit position. For example, JieSuanDaYinMingXi = 1, YingWen = 1
		 * and DefaulDeal = 1, with the rest 0, gives buf[0] = 0x07 and buf[1] = 0. Each flag is
		 * expected to be 0 or 1, which is what parseBuf produces.
		 */
		byte[] GetBuf() {
			byte[] buf = new byte[2];
			buf[0] |= JieSuanDaYinMingXi << 0;
			buf[0] |= YingWen << 1;
			buf[0] |= DefaulDeal << 2;
			buf[0] |= XiaoFeiCeXiaoShuaKa << 3;
			buf[0] |= XiaoFeiCeXiaoShuMi << 4;
			buf[0] |= YuShouQuanCeXiaoShuaKa << 5;
			buf[0] |= YuShouQuanWanChengCeXiaoShuMi << 6;
			// 1 << 7 is the int 128. The compound |= casts the result back to byte, so buf[0]
			// becomes 0x80, which is -128 as a Java byte.
			buf[0] |= YuShouQuanCeXiaoShuMi << 7;
			buf[1] |= YuShouQuanWanChengShuMi << 0;
			buf[1] |= gprsNeedUserPass << 1;
			buf[1] |= commYuBoHao << 2;
			return buf;
		}

		/**
		 * A byte is sign-extended to int before >>, and the & 0x01 mask removes the extra bits.
		 * For example, 0x80 (-128) >> 7 is -1, and -1 & 1 gives 1. Only cbuf[index] and cbuf[index
		 * + 1] are read, and len plays no part in the result.
		 */
		void parseBuf(byte[] cbuf, int index, int len) {
			JieSuanDaYinMingXi = (byte) (cbuf[index] >> 0 & 0x01);
			YingWen = (byte) (cbuf[index] >> 1 & 0x01);
			DefaulDeal = (byte) (cbuf[index] >> 2 & 0x01);
			XiaoFeiCeXiaoShuaKa = (byte) (cbuf[index] >> 3 & 0x01);
			XiaoFeiCeXiaoShuMi = (byte) (cbuf[index] >> 4 & 0x01);
			YuShouQuanCeXiaoShuaKa = (byte) (cbuf[index] >> 5 & 0x01);
			YuShouQuanWanChengCeXiaoShuMi = (byte) (cbuf[index] >> 6 & 0x01);
			YuShouQuanCeXiaoShuMi = (byte) (cbuf[index] >> 7 & 0x01);
			// Only bits 0 to 2 of the second byte are decoded. Bits 3 to 7 are dropped, and GetBuf
			// writes them back as zero.
			YuShouQuanWanChengShuMi = (byte) (cbuf[index + 1] >> 0 & 0x01);
			gprsNeedUserPass = (byte) (cbuf[index + 1] >> 1 & 0x01);
			commYuBoHao = (byte) (cbuf[index + 1] >> 2 & 0x01);
		}
	}

	/**
	 * Twenty-seven 0/1 feature flags packed into four bytes. Flag n goes to byte n / 8 at bit n %
	 * 8, so tuiHuo (flag 8) lands in byte 1, bit 0.
	 */
	public static class Func {
		//274-277,4B 功能位
		public byte pboc; //0位- 0-不支持 1-支持
		public byte nfc; //1位-
		public byte yue; //2位-
		public byte yuShouQuan; //3位-
		public byte yuShouQuanCheXiao; //4位-预授权取消
		public byte wanChengQingQiu; //5位-完成请求
		public byte wanChengCheXiao; //6位-完成撤销
		public byte xiaoFeiCheXiao; //7位-消费撤销
		public byte tuiHuo; //8位- 退货
		public byte liXianJieSuan; //9位- 离线结算
		public byte jieSuanTiaoZheng; //10位-结算调整
		public byte wanChengTongZhi;       //11位-完成通知
		public byte dianZhiXianJinTuoJiXiaoFei; //12位-电子现金脱机消费
		public byte fenQiXiaoFei; //13位-分期消费
		public byte fenQiCheXiao; //14位-分期撤销
		public byte jiFenXiaoFei; //15位-积分消费
		public  byte jiFenXiaoFeiCheXiao; //16位-积分消费撤销
		public  byte pbocJieDaiJiQuanChun; //17位-
		public  byte yuYueXiaoFei; //18位-预约消费
		public byte yuYueXiaoFeiCheXiao;//19位-
		public byte dingGouXiaoFei; //20位-订购消费
		public byte dingGouXiaoFeiCheXiao; //21位-
		public byte ciTiaoKaChongZhi; //22位-磁条卡充值
		public byte jieSuanHouQianTui; //23位-
		public byte jieshouChaoShiLiKeChongZheng; //24位-接受超时立刻冲正
		public byte CZFlag; //25位-标志冲正发送
		public byte SignInPOSP; //26位-标志签到成功
		//27-31位：保留

		Func() {
		}

		/**
		 * Builds a fresh 4-byte array, so every bit that no flag sets is zero. Bits 3 to 7 of byte
		 * 3 are never set.
		 */
		byte[] GetBuf() {
			byte[] buf = new byte[4];
			buf[0] |= pboc << 0;
			buf[0] |= nfc << 1;
			buf[0] |= yue << 2;
			buf[0] |= yuShouQuan << 3;
			buf[0] |= yuShouQuanCheXiao << 4;
			buf[0] |= wanChengQingQiu << 5;
			buf[0] |= wanChengCheXiao << 6;
			buf[0] |= xiaoFeiCheXiao << 7;
			//
			buf[1] |= tuiHuo << 0;
			buf[1] |= liXianJieSuan << 1;
			buf[1] |= jieSuanTiaoZheng << 2;
			buf[1] |= wanChengTongZhi << 3;
			buf[1] |= dianZhiXianJinTuoJiXiaoFei << 4;
			buf[1] |= fenQiXiaoFei << 5;
			buf[1] |= fenQiCheXiao << 6;
			buf[1] |= jiFenXiaoFei << 7;
			//
			buf[2] |= jiFenXiaoFeiCheXiao << 0;
			buf[2] |= pbocJieDaiJiQuanChun << 1;
			buf[2] |= yuYueXiaoFei << 2;
			buf[2] |= yuYueXiaoFeiCheXiao << 3;
			buf[2] |= dingGouXiaoFei << 4;
			buf[2] |= dingGouXiaoFeiCheXiao << 5;
			buf[2] |= ciTiaoKaChongZhi << 6;
			buf[2] |= jieSuanHouQianTui << 7;
			//
			buf[3] |= jieshouChaoShiLiKeChongZheng << 0;
			buf[3] |= CZFlag << 1;
			// With only SignInPOSP = 1, buf[3] is 0x04. With CZFlag and SignInPOSP both set to 1,
			// buf[3] is 0x06.
			buf[3] |= SignInPOSP << 2;

			return buf;
		}

		/**
		 * Uses the same shift-and-mask decoding as BC.parseBuf, so every field comes out 0 or 1
		 * regardless of the sign of the source byte. It reads buf[index] through buf[index + 3].
		 */
		void parseBuf(byte[] buf, int index, int len) {
			pboc = (byte) (buf[index] >> 0 & 0x01);
			nfc = (byte) (buf[index] >> 1 & 0x01);
			yue = (byte) (buf[index] >> 2 & 0x01);
			yuShouQuan = (byte) (buf[index] >> 3 & 0x01);
			yuShouQuanCheXiao = (byte) (buf[index] >> 4 & 0x01);
			wanChengQingQiu = (byte) (buf[index] >> 5 & 0x01);
			wanChengCheXiao = (byte) (buf[index] >> 6 & 0x01);
			xiaoFeiCheXiao = (byte) (buf[index] >> 7 & 0x01);
			tuiHuo = (byte) (buf[index + 1] >> 0 & 0x01);
			liXianJieSuan = (byte) (buf[index + 1] >> 1 & 0x01);
			jieSuanTiaoZheng = (byte) (buf[index + 1] >> 2 & 0x01);
			wanChengTongZhi = (byte) (buf[index + 1] >> 3 & 0x01);
			dianZhiXianJinTuoJiXiaoFei = (byte) (buf[index + 1] >> 4 & 0x01);
			fenQiXiaoFei = (byte) (buf[index + 1] >> 5 & 0x01);
			fenQiCheXiao = (byte) (buf[index + 1] >> 6 & 0x01);
			jiFenXiaoFei = (byte) (buf[index + 1] >> 7 & 0x01);
			jiFenXiaoFeiCheXiao = (byte) (buf[index + 2] >> 0 & 0x01);
			pbocJieDaiJiQuanChun = (byte) (buf[index + 2] >> 1 & 0x01);
			yuYueXiaoFei = (byte) (buf[index + 2] >> 2 & 0x01);
			yuYueXiaoFeiCheXiao = (byte) (buf[index + 2] >> 3 & 0x01);
			dingGouXiaoFei = (byte) (buf[index + 2] >> 4 & 0x01);
			dingGouXiaoFeiCheXiao = (byte) (buf[index + 2] >> 5 & 0x01);
			ciTiaoKaChongZhi = (byte) (buf[index + 2] >> 6 & 0x01);
			jieSuanHouQianTui = (byte) (buf[index + 2] >> 7 & 0x01);
			jieshouChaoShiLiKeChongZheng = (byte) (buf[index + 3] >> 0 & 0x01);
			CZFlag = (byte) (buf[index + 3] >> 1 & 0x01);
			SignInPOSP = (byte) (buf[index + 3] >> 2 & 0x01);
		}
	}

	/**
	 * One 10-byte operator slot in the PosParams record: opno at bytes 0 to 2, pass at bytes 3 to
	 * 7, role at byte 8 and use at byte 9.
	 */
	public static class TPosOperator {
		//10B: 操作员号、操作员密码、权限、是否启用
		public byte[] opno = new byte[3];//操作员号
		public byte[] pass = new byte[5];//密码
		public byte role; //分类权限
		public byte use; //是否启用

		public TPosOperator() {
		}
		/**
		 * Offsets 3, 8 and 9 are literals that match the lengths of opno (3) and pass (5).
		 * Resizing either array would need these offsets updated to stay in step with parseBuf.
		 */
		byte[] GetBuf() {
			byte[] buf = new byte[10];
			System.arraycopy( opno, 0, buf, 0, opno.length);
			System.arraycopy( pass, 0, buf, 3, pass.length);
			buf[8] = role;
			buf[9] = use;
			return buf;
		}
		/**
		 * Reads 10 bytes from index into the existing arrays, advancing by each array's length, so
		 * cbuf must hold index + 10 bytes.
		 */
		void parseBuf(byte[] cbuf, int index, int len) {
			System.arraycopy( cbuf, index, opno, 0, opno.length);
			index += opno.length;
			System.arraycopy( cbuf, index, pass, 0, pass.length);
			index += pass.length;
			role = cbuf[index++];
			use = cbuf[index++];
		}
	}
}
