package gnnt.MEBS.FrameWork.zhyh.activity;

/**
 * 单交易所版本的启动初始化界面，流程即 InitActivity 的初始化流程
 */
public class SingleInitActivity extends InitActivity {
}
