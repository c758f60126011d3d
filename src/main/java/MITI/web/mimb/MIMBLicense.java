/*
 * Decides whether lineage can be shown by reading the license from the server's configuration
 * directory. canShowLineage connects to the MIMB service at the URL and asks for the configuration
 * directory. It reads mimb.lic there as UTF-8, validates it and returns true only when it contains
 * the lineage analyzer feature.
 */
package MITI.web.mimb;

import MITI.license.info.FeatureCode;
import MITI.license.mimb.MimbLicenseFile;
import MITI.server.services.common.LicenseException;
import MITI.sf.client.axis.AbstractMimbClient;
import MITI.sf.client.axis.MimbClient;
import MITI.sf.client.axis.gen.GetConfigurationDirectoryRequest;
import MITI.sf.client.axis.gen.GetConfigurationDirectoryResponse;
import MITI.util.file.FileUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.rmi.RemoteException;

/*
 * Reads the MIMB license file
 */

public class MIMBLicense {
	public static boolean canShowLineage(String url) throws RemoteException, MalformedURLException {
		MimbClient client = new MimbClient(url, false);
		boolean retVal = false;

		GetConfigurationDirectoryResponse configDirResponse = ((AbstractMimbClient)client).getConfiguration().getConfigurationDirectory(
				new GetConfigurationDirectoryRequest());

		// With no configuration response the method returns the default false without touching any
		// file.
		if (configDirResponse != null) {
			MimbLicenseFile licenseFile = new MimbLicenseFile();
			// The directory path reported by the service is opened through this process's local
			// filesystem.
			File licenseF = new File(configDirResponse.getConfDirPath(),
					"mimb.lic");
			try {
				String licenseContent = FileUtil.readContent(licenseF,
						FileUtil.UTF8);
				licenseFile.read(licenseContent);
				licenseFile.validate();

				retVal = licenseFile
						.hasFeature(FeatureCode.METADATA_MODEL_LINEAGE_ANALYZER);

			} catch (LicenseException e) {
				// do nothing
			}
		}
		return retVal;
	}
}
