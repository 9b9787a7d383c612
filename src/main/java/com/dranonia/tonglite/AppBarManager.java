/*
 * Lets other code ask for the app bar to collapse or expand.
 */
package com.dranonia.tonglite;

public interface AppBarManager {
    void collapseAppBar();
    void expandAppBar();
}
