// Stand-in for the expandable layout library (not served): the toggle of an expandable view.
package com.github.aakira.expandablelayout;

public interface ExpandableLayout {

    /**
     * Only toggle here; the library's interface also declares expand and collapse.
     */
    void toggle();
}
