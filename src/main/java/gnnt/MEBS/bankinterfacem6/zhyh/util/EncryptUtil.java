/*
 * Delegates decode unchanged to the transaction module's EncryptUtil.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.util;

/**
 * 敏感字段的编码与解码，与交易模块共用同一实现
 */
public class EncryptUtil {
    public static String decode(String value) {
        return gnnt.MEBS.TransactionManagement.zhyh.util.m6Encrpt.EncryptUtil.decode(value);
    }
}
