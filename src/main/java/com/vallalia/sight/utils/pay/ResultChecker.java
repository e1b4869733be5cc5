/*
 * Reads an Alipay payment result string and sets status to success, cancel or failure. The content
 * is split on ';' into resultStatus and result, the result is split on '&' to get the success flag
 * and signature, and success requires the success status code, success=true and an RSA signature
 * check against the given public key.
 */
package com.vallalia.sight.utils.pay;

import android.text.TextUtils;

import com.vallalia.dangdi.alipay.Rsa;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易结果检验器
 * 
 */
public class ResultChecker {
	
	//RESULT_STATUS
	public static final int RESULT_INVALID_PARAM = 0;
	
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;
	
	public static final int SUCCESS_CODE = 1;
	public static final int CANCLE_CODE = 2;
	public static final int FAILURE_CODE = 3;
	
	public int status = FAILURE_CODE;
	
	private String mContent;
	
	public final static String STATUS_SUCCESS = "9000";
	public final static String STATUS_CANCLE = "6001";
	
	public ResultChecker(String content) {
		mContent = content;
	}
	
	/**
	 * 支付结果检验
	 */
	public void checkPayResult(String alipay_public_key_1) {
		
		try {
			JSONObject payResultJSONObject = AlipayUtils.string2JSON(mContent, ";");
			String resultStatusStr = payResultJSONObject.getString("resultStatus");
			// Drops the first and last characters of the raw value, so a value wrapped like {x}
			// yields x.
			resultStatusStr = resultStatusStr.substring(1, resultStatusStr.length()-1);
			
			String resultInfoStr = payResultJSONObject.getString("result");
			resultInfoStr = resultInfoStr.substring(1, resultInfoStr.length()-1);

			String signTypeStr = null;
			String signStr = null;
			String success = null;
			if(!TextUtils.isEmpty(resultInfoStr)){
				JSONObject resultInfoJSONObject = AlipayUtils.string2JSON(resultInfoStr, "&");
				success = resultInfoJSONObject.getString("success").replace("\"", "");
				// Cuts the result at "&sign_type=" so the signature is checked over only the text
				// before the signature fields.
				resultInfoStr = resultInfoStr.substring(0, resultInfoStr.indexOf("&sign_type="));
				signTypeStr = resultInfoJSONObject.getString("sign_type").replace("\"", "");
				signStr = resultInfoJSONObject.getString("sign").replace("\"", "");
			}

			// Anything other than a verified success or the cancel code, including a failed
			// signature check, falls through to FAILURE_CODE.
			if(STATUS_SUCCESS.equals(resultStatusStr) && success.equalsIgnoreCase("true") && Rsa.doCheck(resultInfoStr, signStr, alipay_public_key_1)){
				//返回成功
				status = SUCCESS_CODE; 
			}else if(STATUS_CANCLE.equals(resultStatusStr)){
				status = CANCLE_CODE;
			}else{
				status = FAILURE_CODE;
			}
		} catch (JSONException e) {
			// On a missing key, status keeps its previous value, which is FAILURE_CODE for a new
			// checker.
			e.printStackTrace();
		}
	}
}
