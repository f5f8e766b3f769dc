/*
 * Runs one device command in two hops: a cloud HTTP call whose Bundle reply arrives at onComplete,
 * then a direct send to the device, then a parse of the device's reply into the caller's data
 * type. onComplete turns the Bundle into a ResultModel and, when its error code is "0", hands the
 * comma-separated hex result to sendCmd. sendCmd converts that text to bytes with hex2ByteArray
 * and sends them with RequestUtils. The device reply goes back to hex through byteArray2Hex and is
 * parsed in onCmdReplied, which ends in the subclass's onData. Failures at any hop reach the
 * optional CallBackListener as a message string.
 */
package com.branoro.air.ui.zone.freshair;

import android.os.Bundle;

import com.branoro.ac.oversea.beans.ResultModel;
import com.branoro.ac.oversea.tools.RequestUtils;
import com.branoro.air.ui.tools.HttpResponseConvertUtil;
import com.branoro.air.ui.version4.beans.Device;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.L;

import java.util.Objects;

/**
 * 发送指令和解析
 * 封装了发送指令和收到数据的逻辑，使用时需要注意的点描述如下：
 * 1.先创建对象（泛型需要指定为设备回复数据的类型）
 * 2.实现 onData方法，接收返回指令解析后的数据，
 * 3.错误时通过 CallBackListener 回调对应的错误文案
 *
 * @param <D> 返回指令收到的数据对象的class对象
 */
public abstract class CmdCallback<D> implements MSmartDataCallback<Bundle> {
    public static final String TAG = CmdCallback.class.getSimpleName() + " zzb";
    public static final String DO_QUERY = "doQuery";
    public static final String DO_CTRL = "doCtrl";
    public Device dev; //发送指令的设备对象
    /**
     * Defaults to the same text as DO_QUERY and only the four-argument constructor changes it. It
     * is passed to sendCmd but used there only in log lines.
     */
    public String operateType = "doQuery";// doQuery or doCtrl
    /**
     * Decides in onCmdReplied whether the parsed Bundle is passed through or converted. Its simple
     * name also tags every log line.
     */
    public Class<D> dataClz;// used to convert to Device Data from DevReplyData
    /**
     * Passed to the parse call in onCmdReplied and printed in every log line, so the hops of one
     * command can be matched.
     */
    public final long requestId; //请求ID
    private CallBackListener callBackListener;
    /**
     * Shared by all instances and seeded once with the class-load time. Only getTimeStamp4Request
     * advances it.
     */
    public static long initTimeStamp = System.currentTimeMillis();

    /**
     * The increment is synchronized, so concurrent callers get distinct, rising values. The first
     * call returns the seed plus one.
     */
    public static synchronized long getTimeStamp4Request() {
        return ++initTimeStamp;
    }

    /**
     * 构造函数
     *
     * @param dev      发送指令的设备对象
     * @param dataClz  设备回复的data对应的class对象
     */
    public CmdCallback(Device dev, Class<D> dataClz) {
        this.dev = dev;
        this.dataClz = dataClz;
        // Takes the current clock time as the id instead of drawing it from getTimeStamp4Request.
        this.requestId = System.currentTimeMillis();
        L.i(TAG, "CmdCallback  start  requestId = " + requestId);
    }

    /**
     * 构造函数
     *
     */
    public CmdCallback(Device dev, Class<D> dataClz, long requestId) {
        this.dev = dev;
        this.dataClz = dataClz;
        this.requestId = requestId;
        L.i(TAG, "CmdCallback  start  requestId = " + requestId);
    }

    /**
     * 构造函数
     *
     */
    public CmdCallback(Device dev, String operateType,
                       Class<D> dataClz, long requestId) {
        this.dev = dev;
        this.operateType = operateType;
        this.dataClz = dataClz;
        this.requestId = requestId;
        L.i(TAG, "CmdCallback  start  requestId = " + requestId);
    }

    /**
     * 实现此方法，接收设备状态数据并进行相应的处理
     *
     * @param data
     */
    public abstract void onData(final D data);

    /**
     * Optional. The success path and every error path check it for null, so leaving it unset only
     * drops those notifications.
     */
    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    @Override
    public void onComplete(Bundle data) {
        // A non-"0" errCode is logged and passed to the listener's onError; onData is not called.
        ResultModel resultModel = HttpResponseConvertUtil.convert(data);
        if (!Objects.equals(resultModel.getErrCode(), "0")) {// http成功后，指令返回错误
            L.e("zzb CmdCallback", " requestId = " + requestId + "   onComplete: operateType=" + operateType + " -- cmdType = " + this.dataClz.getSimpleName()
                    + " resultModel = " + resultModel);
            if (callBackListener != null) {
                callBackListener.onError(String.valueOf(resultModel.getErrCode()));
            }
            return;
        }
        // On success the result must be comma-separated hex bytes, the form hex2ByteArray reads,
        // e.g. "aa,01".
        String hexDataFromOrder = resultModel.getResult();
        sendCmd(dev, operateType, hexDataFromOrder);// 向设备发送HttpOrder指令
    }

    /**
     * HttpOrder转换成指令后，向设备发送指令
     * @param dev
     * @param operateType
     * @param translatedHexDataFromOrder
     */
    private void sendCmd(final Device dev, final String operateType, final String translatedHexDataFromOrder) {
        L.d("zzb CmdCallback", " requestId = " + requestId + "   sendCmd : operateType=" + operateType + " -- cmdType = " + this.dataClz.getSimpleName() + " translatedHexDataFromOrder = " + translatedHexDataFromOrder);
        byte[] dataToDev = hex2ByteArray(translatedHexDataFromOrder);
        // The device's reply comes back here as raw bytes.
        RequestUtils.send(dev.getDeviceId(), dataToDev, new MSmartDataCallback<byte[]>() {
            @Override
            public void onComplete(byte[] data) {
                String repliedDataFromDev = byteArray2Hex(data);
                onCmdReplied(repliedDataFromDev);

                // Called after onCmdReplied returns, with the unparsed reply bytes rather than the
                // converted data.
                if (callBackListener != null) {
                    callBackListener.onSuccess(data);
                }
            }

            @Override
            public void onError(MSmartErrorMessage msg) {
                L.e("zzb CmdCallback", " requestId = " + requestId + "   sendCmd onError: operateType=" + operateType + " -- cmdType = " + CmdCallback.this.dataClz.getSimpleName() + " msg = " + msg.toString());
                if (callBackListener != null) {
                    callBackListener.onError(msg.getErrorMessage());
                }
            }
        });
    }

    /**
     * Each comma-separated token is parsed as base-16 and cast to a byte, which keeps only its low
     * 8 bits: "aa,01" gives {-86, 1}. A token that is not hex makes parseInt throw
     * NumberFormatException.
     */
    public byte[] hex2ByteArray(String hexDataFromOrder) {
        String[] hexStrings = hexDataFromOrder.split(",");
        if (hexStrings == null || hexStrings.length == 0) {
            return new byte[0];
        }
        byte[] dataToDev = new byte[hexStrings.length];
        for (int i = 0; i < hexStrings.length; i++) {
            int hex = Integer.parseInt(hexStrings[i], 16);
            dataToDev[i] = (byte) hex;
        }
        return dataToDev;
    }

    /**
     *
     * @param data data received from devices
     * @return
     */
    public String byteArray2Hex(byte[] data) {
        StringBuilder repliedDataFromDev = new StringBuilder();
        for (byte b : data) {
            // %02x prints a byte as two lowercase hex digits without a sign, so -86 becomes "aa"
            // and {-86, 1} builds "aa,01,".
            repliedDataFromDev.append(String.format("%02x", b)).append(",");
        }
        // Drops the trailing comma so the result matches the comma-separated form that
        // hex2ByteArray reads.
        repliedDataFromDev = new StringBuilder(repliedDataFromDev.toString().substring(0, repliedDataFromDev.toString().length() - 1));
        L.i("zzb CmdCallback", " requestId = "+requestId+"   byteArray2Hex : operateType=" + operateType + " -- cmdType = " + this.dataClz.getSimpleName() + " repliedDataFromDev = " + repliedDataFromDev);
        return repliedDataFromDev.toString();
    }

    /**
     * LUA脚本解析设备回复的DEV指令
     * @param repliedDataFromDev
     */
    private void onCmdReplied(String repliedDataFromDev) {
        // The hex reply is parsed with the fixed type "0x44" and the device's serial number, and
        // requestId is passed along with it.
        LuaParseHelper2.parse(repliedDataFromDev, "0x44", dev.getSn(), new MSmartDataCallback<Bundle>() {
            @Override
            public void onComplete(Bundle data) {
                // When dataClz's simple name contains "Bundle", the parsed Bundle itself is
                // returned through an unchecked cast. Any other class is filled from the Bundle by
                // convertObject.
                D result = dataClz.getSimpleName().contains("Bundle") ?  (D) data : HttpResponseConvertUtil.convertObject(dataClz, data);
                L.i("zzb CmdCallback", " requestId = " + requestId + "   onCmdReplied onComplete: operateType=" + operateType + " -- cmdType = " + CmdCallback.this.dataClz.getSimpleName() + " Data = " + data);
                onData(result);
            }

            @Override
            public void onError(MSmartErrorMessage msg) {
                L.e("zzb CmdCallback", " requestId = " + requestId + "   onCmdReplied onError: operateType=" + operateType + " -- cmdType = " + CmdCallback.this.dataClz.getSimpleName() + " msg = " + msg.toString());
                if (callBackListener != null) {
                    callBackListener.onError(msg.getErrorMessage());
                }
            }
        }, requestId);
    }

    /**
     * 收到错误回复时需要进行一定的处理，展示对应文案
     *
     * @param msg
     */
    @Override
    public void onError(MSmartErrorMessage msg) {
        // Handles a failure of the first, HTTP hop. Device-send and parse failures go through
        // their own inner onError handlers.
        L.e("zzb CmdCallback", " requestId = " + requestId + "   onError: operateType=" + operateType + " -- cmdType = " + this.dataClz.getSimpleName() + "    msg=" + msg.toString());
        if (callBackListener != null) {
            callBackListener.onError(msg.getErrorMessage());
        }
    }

    /**
     * Receives the unparsed device reply on success, or an error string on failure: the error code
     * text from onComplete, or the SDK error message from the other hops.
     */
    public interface CallBackListener{
        void onSuccess(byte[] data);
        void onError(String msg);
    }

}
