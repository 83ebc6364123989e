package edu.velvonex.jmserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.FileRequestEntity;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.HeadMethod;
import org.apache.commons.httpclient.methods.PutMethod;

/**
 * A copy of an object within a silo. Methods map to the RESTful operations
 * provided by the server.
 */
public class Copy {

	private String path;
	private Silo silo;

	// Convert a stream to the md5 base64 representation
	private String md5(InputStream stream) throws StorageException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int read = 0;
			while ((read = stream.read(buffer)) > 0) {
				digest.update(buffer, 0, read);
			}
		} catch (Exception e) {
			throw new StorageException(e);
		}
		return Base64.encode(digest.digest()).trim();
	}

	/**
	 * The construtor just takes the silo and path. Paths should be unix like;
	 * a leading slash is dropped.
	 */
	public Copy(Silo silo, String path) {
		if (path.charAt(0) == '/') {
			this.path = path.substring(1);
		}
		else {
			this.path = path;
		}
		this.silo = silo;
	}

	/**
	 * The silo this copy belongs to.
	 */
	public Silo silo() {
		return silo;
	}

	/**
	 * The url of the copy
	 */
	public String url() {
		return String.format("%s/%s", silo.url(), path);
	}

	/**
	 * The internal server relative path. Unix like.
	 */
	public String path() {
		return path;
	}

	/**
	 * See if the copy exists using a head request. If the status is not 200 or
	 * 202 or 404 an exception is thrown.
	 */
	public boolean exists() throws StorageException {
		HeadMethod head = new HeadMethod(url());
		try {
			int code = silo.client().executeMethod(head);
			HttpHelper.expect(code, 200, 202, 404);
			switch (code) {
			case 200:
			case 202:
				return true;
			case 404:
				return false;
			default:
				return true; // Should not be reached

			}
		} catch (StatusException e) {
			throw e;
		} catch (Exception e) { // non http
			throw new StorageException(e);
		} finally {
			head.releaseConnection();
		}
	}

	/**
	 * Upload a file with the given mimetype. Adds md5 to request header for
	 * server side validation.
	 */
	public void put(File file, String mimetype) throws StorageException {

		PutMethod put = new PutMethod(url());
		// Add md5
		try {
			FileInputStream stream = new FileInputStream(file);
			try {
				put.addRequestHeader("Content-MD5", md5(stream));
			} finally {
				stream.close();
			}
		} catch (Exception e) {
			throw new StorageException(e);
		}
		// Add content and type
		put.setRequestEntity(new FileRequestEntity(file, mimetype));
		try {
			int code = silo.client().executeMethod(put);
			HttpHelper.expect(code, 201, 202);
		} catch (StatusException e) {
			throw e;
		} catch (Exception e) {
			throw new StorageException(e);
		} finally {
			put.releaseConnection();
		}
	}

	/**
	 * Send a delete for the copy. Exception is thrown when the status is not
	 * 204.
	 */
	public void delete() throws StorageException {
		DeleteMethod delete = new DeleteMethod(url());
		try {
			int code = silo.client().executeMethod(delete);
			HttpHelper.expect(code, 204);
		} catch (StatusException e) {
			throw e;
		} catch (Exception e) {
			throw new StorageException(e);
		} finally {
			delete.releaseConnection();
		}
	}

	/**
	 * Get alocal stream to the content that is stored on the server.
	 * 
	 * <br/><br/> BEWARE: that data is read into a temporary file that is made in
	 * order to calculate the md5.
	 * 
	 * TODO: optionally don't validate md5. Use of temp file won't work for huge
	 * copies.
	 */
	public InputStream get() throws StorageException {
		GetMethod get = new GetMethod(url());
		try {
			// check we have a 200
			int code = silo.client().executeMethod(get);
			HttpHelper.expect(code, 200);
			String headerMd5 = get.getResponseHeader("Content-MD5").getValue();

			// grab stream into temp file
			InputStream bodyStream = get.getResponseBodyAsStream();
			File tempFile = File.createTempFile("jmserver.", ".tmp");
			tempFile.deleteOnExit();
			FileOutputStream tempFileOutputStream = new FileOutputStream(tempFile);
			try {
				byte[] buffer = new byte[8192];
				int bytesRead = 0;
				while ((bytesRead = bodyStream.read(buffer)) > 0) {
					tempFileOutputStream.write(buffer, 0, bytesRead);
				}
			} finally {
				tempFileOutputStream.close();
			}

			// Check md5
			FileInputStream md5InputStream = new FileInputStream(tempFile);
			String calculatedMd5;
			try {
				calculatedMd5 = md5(md5InputStream);
			} finally {
				md5InputStream.close();
			}
			if (!headerMd5.equals(calculatedMd5)) {
				throw new StorageException(String.format("header md5 (%s) does not equal calculated md5 (%s)", headerMd5, calculatedMd5));
			}

			// If we got this far our stream is good, so we just pass back a
			// local stream
			return new FileInputStream(tempFile);

		} catch (StatusException e) {
			throw e;
		} catch (Exception e) {
			throw new StorageException(e);
		} finally {
			get.releaseConnection();
		}
	}
	
	/**
	 * see if the copy is this other copy
	 */
	@Override
	public boolean equals(Object other) {
		return other instanceof Copy && ((Copy) other).url().equals(url());
	}

	/**
	 * Hash of the URL, consistent with equals.
	 */
	@Override
	public int hashCode() {
		return url().hashCode();
	}

	/**
	 * Returns the URL.
	 */
	@Override
	public String toString() {
		return url();
	}

}
