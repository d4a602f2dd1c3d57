/*
 * Provides one device identifier, held in a static UUID that every instance shares. The first
 * construction, under double-checked locking, reads a stored ID from private shared preferences.
 * If there is none, it derives a name-based UUID from ANDROID_ID or from the telephony device ID,
 * or falls back to a random UUID, and then commits the result so later runs reuse it.
 */
package com.belnelor.feifanpay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceUuid {

	protected static UUID uuid;

	public DeviceUuid(final Context context) {
		if (uuid == null) {
			synchronized (DeviceUuid.class) {
				if (uuid == null) {
					final SharedPreferences prefs = context
							.getSharedPreferences("feifan_pay_device_id.xml",
									Context.MODE_PRIVATE);
					final String id = prefs.getString("feifan_pay_device_id",
							null);
					if (id != null) {
						// 使用存储中的ID
						uuid = UUID.fromString(id);
					} else {
						final String androidId = Settings.Secure.getString(
								context.getContentResolver(),
								Settings.Secure.ANDROID_ID);
						// 使用ANDROID_ID
						try {
							// A null ANDROID_ID, or one equal to the listed constant, falls
							// through to the device ID path.
							if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
								uuid = UUID.nameUUIDFromBytes(androidId
										.getBytes("utf8"));
							} else {

								// 部分设备的ANDROID_ID相同，改用设备ID，没有则用随机UUID

								TelephonyManager manager = (TelephonyManager) context
										.getSystemService(Context.TELEPHONY_SERVICE);
								String deviceId = manager.getDeviceId();

								uuid = deviceId != null ? UUID
										.nameUUIDFromBytes(deviceId
												.getBytes("utf8")) : UUID
										.randomUUID();
							}
						} catch (UnsupportedEncodingException e) {
							// An unsupported charset becomes an unchecked exception, which leaves
							// uuid unset.
							throw new RuntimeException(e);
						} catch (SecurityException e) {
							// 没有读取设备ID的权限时用随机UUID
							uuid = UUID.randomUUID();
						}
						// 把新ID写入存储
						prefs.edit()
								.putString("feifan_pay_device_id", uuid.toString())
								.commit();
					}
				}
			}
		}
	}

	public String getUuidString() {
		// Relies on a constructor having set the static uuid first.
		return uuid.toString();
	}
}
