/*
 * Sorts member entries by score in descending order: the higher score comes first, and equal
 * scores compare as 0.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.MemberResponseVO;

import java.util.Comparator;

public class MemberScoreCompare implements Comparator<MemberResponseVO.MemberInfo> {

	@Override
	public int compare(MemberResponseVO.MemberInfo lhs, MemberResponseVO.MemberInfo rhs) {

		if (lhs.getScore()<rhs.getScore()) {
			return 1;
		} else if (lhs.getScore()>rhs.getScore()) {
			return -1;
		} else {
			return 0;
		}
	
	}

}
