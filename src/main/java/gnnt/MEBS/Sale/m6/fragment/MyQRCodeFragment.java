/*
 * Shows a QR code image encoding the framework's QR address followed directly by the trader ID.
 * The bitmap is built once each time the view is created.
 */
package gnnt.MEBS.Sale.m6.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Sale.m6.R;

public class MyQRCodeFragment extends BaseFragment {
    public static final String TAG = MyQRCodeFragment.class.getSimpleName();
    /**
     * 生成的二维码
     */
    public ImageView mIvQRCode;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewTarget = inflater.inflate(R.layout.s_fragment_my_qr_code, container, false);

        return viewTarget;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvQRCode= (ImageView) view.findViewById(R.id.iv_qr_code);
        // The address and trader ID are joined with no separator; if the trader ID is null, Java
        // string concatenation adds the text "null".
        mIvQRCode.setImageBitmap(CreateQRCodeUtil.createQRCode(MemoryData.getInstance()
                .getFrameworkInterface().getQRAddress()+ MemoryData.getInstance().getTraderID()));
    }



}
