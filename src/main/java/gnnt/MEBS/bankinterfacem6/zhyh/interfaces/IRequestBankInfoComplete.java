/*
 * Receives the outcome of RequestBankInfoUtil's background bank query. onFinally runs after either
 * branch and may be given null.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.interfaces;

import gnnt.MEBS.bankinterfacem6.zhyh.vo.response.BanksInfoQueryRepVO;

/**
 * 银行信息查询完成的回调，都在主线程执行：先 onSuccessed 或 onFailed，最后 onFinally
 */
public interface IRequestBankInfoComplete {
    void onSuccessed(BanksInfoQueryRepVO repVO);

    void onFinally(BanksInfoQueryRepVO repVO);

    void onFailed(BanksInfoQueryRepVO repVO);
}
