package com.bw.bradaza.lite.util.upload;

import java.util.Properties;

/**
 * Picture store settings, read once from the oss* keys of /assets/init.prop; a missing file or
 * key leaves the field null.
 */
public class UploadConfig {
	public static String endpoint;
	public static String bucketName;
	public static String accessKeyId;
	public static String accessKeySecret;
	// 上传后文件地址前缀，地址为 fileUrlPrefix + "/" + objectKey
	public static String fileUrlPrefix;

	static {
		try {
			Properties props = new Properties();
			// getResourceAsStream gives null when the file is absent, and Properties.load then
			// throws; the catch below prints it and every field stays null.
			props.load(UploadConfig.class.getResourceAsStream("/assets/init.prop"));
			endpoint = props.getProperty("ossEndpoint");
			bucketName = props.getProperty("ossBucketName");
			accessKeyId = props.getProperty("ossAccessKeyId");
			accessKeySecret = props.getProperty("ossAccessKeySecret");
			fileUrlPrefix = props.getProperty("ossFileUrlPrefix");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
