package skt.tools;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {

	public enum OperatorName {
		CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM
	}

	/**
	 * The operator of the SIM from its operator code (MCC+MNC); null when there is none or it is
	 * not one of the three.
	 */
	public static OperatorName getOperatorName(Context context) {
		TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String code = mgr.getSimOperator();
		if (null == code) {
			return null;
		}
		switch (code) {
			case "46000":
			case "46002":
			case "46004":
			case "46007":
			case "46008":
				return OperatorName.CHINA_MOBILE;
			case "46001":
			case "46006":
			case "46009":
				return OperatorName.CHINA_UNICOM;
			case "46003":
			case "46005":
			case "46011":
				return OperatorName.CHINA_TELECOM;
			default:
				return null;
		}
	}
}
