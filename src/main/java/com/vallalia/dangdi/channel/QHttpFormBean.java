package com.vallalia.dangdi.channel;

import java.net.URLConnection;

/**
 * One file part of a multipart form: the form field name, the file name (a local path) and the
 * file bytes.
 */
public class QHttpFormBean {
	private String formname;
	private String filename;
	private byte[] data = new byte[0];

	public String getFormname() {
		return formname;
	}

	public void setFormname(String formname) {
		this.formname = formname;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * The MIME type guessed from the file name's extension, else application/octet-stream.
	 */
	public String getContentType() {
		String type = filename == null ? null : URLConnection.guessContentTypeFromName(filename);
		return type != null ? type : "application/octet-stream";
	}
}
