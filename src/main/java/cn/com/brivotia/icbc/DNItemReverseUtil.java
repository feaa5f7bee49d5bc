/*
 * Detects a subject DN written root first and turns its comma-separated items around so that CN
 * comes first.
 */
package cn.com.brivotia.icbc;

/*
 * 证书主题DN顺序处理：根在前（C=...,CN=...）时反转为CN在前
 */
public class DNItemReverseUtil {

	// DN是否根在前（CN在末尾，或以C=/DC=开头）
	public static boolean isDNReversed(String dn) {
		String[] items = dn.split(",");
		String first = items[0].trim().toUpperCase();
		String last = items[items.length - 1].trim().toUpperCase();
		// A leading CN wins even when the DN also ends with CN, so "CN=a,O=b,CN=c" returns false.
		if (first.startsWith("CN=")) {
			return false;
		}
		return last.startsWith("CN=") || first.startsWith("C=") || first.startsWith("DC=");
	}

	// 证书项倒序，逗号分隔
	public static String reverseDN(String dn) {
		String[] items = dn.split(",");
		StringBuilder sb = new StringBuilder();
		// Walks from the last item down and puts a comma only between items, so "C=CN, O=X" gives
		// "O=X,C=CN".
		for (int i = items.length - 1; i >= 0; i--) {
			sb.append(items[i].trim());
			if (i > 0) {
				sb.append(",");
			}
		}
		return sb.toString();
	}
}
