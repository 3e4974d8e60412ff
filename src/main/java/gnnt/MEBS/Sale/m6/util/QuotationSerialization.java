/*
 * Caches history quotation lists in app-private files under the saleM6Quotation directory, one
 * file per key. Each entry is stored as one line of date, price and quantity separated by commas.
 * A write replaces the whole file, and a read parses it back, skipping short lines. Both depend on
 * MemoryData holding an activity: without one, writing does nothing and reading returns null.
 */
package gnnt.MEBS.Sale.m6.util;

import android.content.Context;

import gnnt.MEBS.Sale.m6.MemoryData;
import gnnt.MEBS.Widget.QuotationView;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史行情本地缓存：每个key一个文件，每行“日期,价格,数量”
 */
public class QuotationSerialization {
    private static final String TAG = "QuotationSerialization";
    private static final String DIR = "saleM6Quotation";

    /**
     * Returns null when there is no activity or the directory cannot be created, which callers
     * treat as having no cache. The key is used directly as the file name.
     */
    private File getFile(String key) {
        Context context = MemoryData.getInstance().getActivity();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, key);
    }

    /**
     * 保存历史行情
     */
    public void writeTradeBuffer(List<QuotationView.Quotation> list, String key) {
        File file = getFile(key);
        if (file == null || list == null) {
            return;
        }
        Writer writer = null;
        try {
            // A new FileOutputStream truncates the file, so each write replaces the whole cache
            // for that key.
            writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            for (QuotationView.Quotation quotation : list) {
                // Fields are joined in the order readTradeBuffer() splits them: date, then price,
                // then quantity.
                writer.write(quotation.getDate() + "," + quotation.getPrice() + "," + quotation.getQuantity() + "\n");
            }
        } catch (Exception e) {
            // A failed write is only logged, and the truncated file may then hold part of the
            // list.
            GnntLog.e(TAG, "write quotation buffer failed: " + e.getMessage());
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 读取历史行情，没有缓存时返回null
     */
    public List<QuotationView.Quotation> readTradeBuffer(String key) {
        File file = getFile(key);
        if (file == null || !file.exists()) {
            return null;
        }
        List<QuotationView.Quotation> list = new ArrayList<QuotationView.Quotation>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] values = line.split(",");
                // Lines with fewer than three fields are skipped, and any fields after the third
                // are ignored.
                if (values.length < 3) {
                    continue;
                }
                QuotationView.Quotation quotation = new QuotationView.Quotation();
                quotation.setDate(values[0]);
                // A non-numeric price or quantity throws, which abandons the whole read rather
                // than just that line.
                quotation.setPrice(Double.parseDouble(values[1]));
                quotation.setQuantity(Double.parseDouble(values[2]));
                list.add(quotation);
            }
        } catch (Exception e) {
            GnntLog.e(TAG, "read quotation buffer failed: " + e.getMessage());
            // Any read or parse error returns null, the same as having no cache, rather than the
            // entries parsed so far.
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
            }
        }
        // A file that exists but is empty gives an empty list, not null.
        return list;
    }
}
