/*
 * Turns a raw reply into a freshly created WHB1Model via toModel, so each parse starts from
 * default field values.
 */
package com.branoro.api.command.waterheater;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.bean.base.DeviceBean;

public class WHB1Response extends FactoryDataBody {
    @Override
    public byte[] toBytes() {
        return new byte[0];
    }

    @Override
    public void setDataBodyStatus(DeviceBean device) {
    }

    @Override
    public Object toObject(byte[] bytes) {
        WHB1Model model = new WHB1Model();
        return model.toModel(bytes);
    }
}
