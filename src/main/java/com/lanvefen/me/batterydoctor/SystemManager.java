/*
 * Declares only a private Context field that nothing here sets or reads.
 */
package com.lanvefen.me.batterydoctor;

import android.content.Context;

public class SystemManager {

    private Context mContext;
}
