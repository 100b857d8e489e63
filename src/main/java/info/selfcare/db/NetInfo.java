package info.selfcare.db;

/**
 * One network entry: a row of the netinfo table (NetInfoDataSource) or a printer found by the
 * printer scan.
 */
public class NetInfo {
	/**
	 * The device type is stored as its ordinal.
	 */
	public enum DEVICE_TYPE {
		DEVICE_TYPE_NETWORK_PRINTER,
		DEVICE_TYPE_ACCESS_POINT,
		DEVICE_TYPE_DUMMY
	}

	/**
	 * Saved rows have an id of 0 or more and the add-printer entry has -1, so an entry that was
	 * never saved starts at -2.
	 */
	private long id = -2;
	private String bssid;
	private String ssid;
	private String groupCiphers;
	private String keyManagement;
	private String pairwiseCiphers;
	private String allowedProtocols;
	private String hiddenSsid;
	private String networkId;
	private String preSharedKey;
	private String status;
	private String ipAddr;
	private int deviceType;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getGroupCiphers() {
		return groupCiphers;
	}

	public void setGroupCiphers(String groupCiphers) {
		this.groupCiphers = groupCiphers;
	}

	public String getKeyManagement() {
		return keyManagement;
	}

	public void setKeyManagement(String keyManagement) {
		this.keyManagement = keyManagement;
	}

	public String getPairwiseCiphers() {
		return pairwiseCiphers;
	}

	public void setPairwiseCiphers(String pairwiseCiphers) {
		this.pairwiseCiphers = pairwiseCiphers;
	}

	public String getAllowedProtocols() {
		return allowedProtocols;
	}

	public void setAllowedProtocols(String allowedProtocols) {
		this.allowedProtocols = allowedProtocols;
	}

	public String getHiddenSsid() {
		return hiddenSsid;
	}

	public void setHiddenSsid(String hiddenSsid) {
		this.hiddenSsid = hiddenSsid;
	}

	public String getNetworkId() {
		return networkId;
	}

	public void setNetworkId(String networkId) {
		this.networkId = networkId;
	}

	public String getPreSharedKey() {
		return preSharedKey;
	}

	public void setPreSharedKey(String preSharedKey) {
		this.preSharedKey = preSharedKey;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}
}
