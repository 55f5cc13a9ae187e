package com.welmevel.rightbe.common;

/**
 * The QR code writer, as common/ names it: the same as qrcode.tools.QRCodeUtil.
 */
public class QRCodeUtil extends com.welmevel.rightbe.qrcode.tools.QRCodeUtil {
}
