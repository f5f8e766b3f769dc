package com.branoro.air.ui.component.adapter;

import android.os.Bundle;

/**
 * An item that can tell what changed against its newer copy.
 */
public interface IBaseDiffData {

    /** What changed, or null for a full rebind. */
    Bundle getChangePayload(IBaseDiffData newItemData);

    /** What identifies the item across lists. */
    String getItemSameId();
}
