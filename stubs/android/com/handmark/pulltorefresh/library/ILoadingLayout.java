/*
 * Stand-in for the pull-to-refresh library's ILoadingLayout (a third-party library that no registry
 * here serves): the one member the app calls, the "last updated" line under the pull label.
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);
}
