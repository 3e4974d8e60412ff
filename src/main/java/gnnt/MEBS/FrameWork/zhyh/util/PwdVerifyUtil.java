/*
 * A password passes only with at least 8 characters, one digit and one letter; for example
 * "abcd1234" passes, while "abcdefgh" fails.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

/**
 *<p>密码规则验证</p>
 */
public class PwdVerifyUtil {

	public static boolean zyhUserPwdVerify(String password){
		if(password.length() < 8){
			return false;
		}
		boolean hasDigit = false;
		boolean hasLetter = false;
		for(int i = 0; i < password.length(); i++){
			if(Character.isDigit(password.charAt(i))){
				hasDigit = true;
			}else if(Character.isLetter(password.charAt(i))){
				hasLetter = true;
			}
		}
		if(!(hasDigit && hasLetter)){
			return false;
		}
		return true;
	}
}
