/*
 * Keeps an ordered list of trade fragments that mirrors what was added to a FragmentManager. The
 * last entry is the top of the stack, the one on screen. All list access is synchronized on the
 * single instance. The list itself never touches the FragmentManager, except in the trim method,
 * which removes the dropped fragments and shows the new top in one transaction. After onDestroy
 * clears the list and the instance, the next getInstance builds a new empty stack.
 */
package gnnt.MEBS.TransactionManagement.zhyh;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易页面的fragment栈（与交易FragmentManager中显示的fragment一一对应），栈顶为当前显示的fragment
 */
public class FragmentsManager
{
	private static FragmentsManager instance;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	private FragmentsManager()
	{
	}

	/**
	 * The instance is created lazily. The second null check, made inside the class lock, stops two
	 * threads that both saw null from each creating an instance.
	 */
	public static FragmentsManager getInstance()
	{
		if (instance == null)
		{
			synchronized (FragmentsManager.class)
			{
				if (instance == null)
				{
					instance = new FragmentsManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 入栈
	 */
	public synchronized void addFragment(Fragment fragment)
	{
		fragments.add(fragment);
	}

	/**
	 * 出栈
	 *
	 * @return 栈顶的fragment，栈为空时返回null
	 */
	public synchronized Fragment popFragment()
	{
		if (fragments.size() == 0)
		{
			return null;
		}
		// This removes the top entry from the list only. The caller must still remove or hide the
		// fragment in its FragmentManager.
		return fragments.remove(fragments.size() - 1);
	}

	/**
	 * @return 栈顶的fragment，栈为空时返回null
	 */
	public synchronized Fragment getFragment()
	{
		if (fragments.size() == 0)
		{
			return null;
		}
		return fragments.get(fragments.size() - 1);
	}

	/**
	 * @param index 从栈底数起的位置
	 * @return 该位置的fragment，没有时返回null
	 */
	public synchronized Fragment getFragment(int index)
	{
		// Indexes count from the bottom, so 0 is the oldest fragment. Out-of-range values,
		// including negative ones, give null instead of throwing.
		if (index < 0 || index >= fragments.size())
		{
			return null;
		}
		return fragments.get(index);
	}

	public synchronized int Size()
	{
		return fragments.size();
	}

	/**
	 * 只保留栈底的count个fragment，其余的从FragmentManager中移除，并显示新的栈顶
	 *
	 * @param manager 交易FragmentManager
	 * @param count   保留的个数
	 */
	public synchronized void backPressFragmentsManagerStack(FragmentManager manager, int count)
	{
		// A negative count is clamped to 0, which means every fragment is removed.
		if (count < 0)
		{
			count = 0;
		}
		if (fragments.size() <= count)
		{
			return;
		}
		// All removals and the show are batched into one transaction, so the screen never commits
		// a state with only some fragments gone.
		FragmentTransaction transaction = manager.beginTransaction();
		while (fragments.size() > count)
		{
			// Entries are popped from the top down. For example, with 4 fragments and count 1, the
			// fragments at indexes 3, 2 and 1 are removed, and index 0 is then shown.
			transaction.remove(fragments.remove(fragments.size() - 1));
		}
		if (fragments.size() > 0)
		{
			// The surviving top may have been hidden when later fragments were pushed, so it is
			// shown again. With count 0 nothing is left to show.
			transaction.show(fragments.get(fragments.size() - 1));
		}
		// This commit is allowed after the host's state was saved, so trimming does not throw in
		// that window. The price is that the change may be lost if the state is later restored.
		transaction.commitAllowingStateLoss();
	}

	public synchronized void onDestroy()
	{
		fragments.clear();
		// Clearing the static reference means the next getInstance starts a fresh, empty stack.
		instance = null;
	}
}
