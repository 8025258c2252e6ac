// Stand-in for LitePal (org.litepal), which no registry here serves: a model saves itself as a row of its table.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    public boolean save() {
        return LitePal.insert(this) != -1;
    }
}
