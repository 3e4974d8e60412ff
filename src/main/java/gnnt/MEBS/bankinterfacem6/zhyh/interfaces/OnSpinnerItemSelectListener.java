/*
 * Forwards item selection to onItemSelect. onNothingSelected is left unimplemented, so every
 * concrete subclass must supply it.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.interfaces;

import android.view.View;
import android.widget.AdapterView;

/**
 * 下拉框选择监听
 */
public abstract class OnSpinnerItemSelectListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        onItemSelect(parent, view, position, id);
    }

    public abstract void onItemSelect(AdapterView<?> parent, View view, int position, long id);
}
