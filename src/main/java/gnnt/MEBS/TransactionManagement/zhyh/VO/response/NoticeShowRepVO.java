/*
 * Carries the reply to a notice request. RESULT holds the return code, the message, and the four
 * fields returned by getNoticeID, getImageURL, getNoticeTitle and getNoticeUrl. The result is a
 * static nested Parcelable, so it can be built without an outer instance and passed between
 * Android components inside a Parcel.
 */
package gnnt.MEBS.TransactionManagement.zhyh.VO.response;

import android.os.Parcel;
import android.os.Parcelable;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

public class NoticeShowRepVO extends RepVO {

    /**
     * RETCODE : 0
     * MESSAGE : 获取公告成功
     * NI : 723
     * IUL : https://images.example/upload/image/notice.png
     * NT : test
     * NC : http://notices.example/attached/image/notice.jpg
     */

    private NoticeShowResult RESULT;

    public NoticeShowResult getResult() {
        return RESULT;
    }

    public static class NoticeShowResult implements Parcelable {
        private String RETCODE;
        private String MESSAGE;
        private String NI;
        private String IUL;
        private String NT;
        private String NC;

        public long getRetCode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        public String getNoticeID() {
            return NI;
        }

        public String getImageURL() {
            return IUL;
        }

        public String getNoticeTitle() {
            return NT;
        }

        public String getNoticeUrl() {
            return NC;
        }

        @Override
        public int describeContents() {
            // Returns 0 because only strings are written and no file descriptors are involved.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the six strings in a fixed order, which the Parcel constructor reads back in
            // exactly the same order. Adding or reordering a field therefore needs the same change
            // in both places.
            dest.writeString(this.RETCODE);
            dest.writeString(this.MESSAGE);
            dest.writeString(this.NI);
            dest.writeString(this.IUL);
            dest.writeString(this.NT);
            dest.writeString(this.NC);
        }

        /**
         * Declaring the Parcel constructor removes Java's implicit default constructor, so this
         * public no-argument one is what allows an empty instance to be built.
         */
        public NoticeShowResult() {
        }

        protected NoticeShowResult(Parcel in) {
            this.RETCODE = in.readString();
            this.MESSAGE = in.readString();
            this.NI = in.readString();
            this.IUL = in.readString();
            this.NT = in.readString();
            this.NC = in.readString();
        }

        /**
         * Android looks up this static CREATOR field to rebuild NoticeShowResult objects from a
         * Parcel; it delegates to the Parcel constructor.
         */
        public static final Parcelable.Creator<NoticeShowResult> CREATOR = new Parcelable.Creator<NoticeShowResult>() {
            @Override
            public NoticeShowResult createFromParcel(Parcel source) {
                return new NoticeShowResult(source);
            }

            @Override
            public NoticeShowResult[] newArray(int size) {
                return new NoticeShowResult[size];
            }
        };
    }
}
