/*
 * Declares a service contract with a fixed identifier that reports a server name, share names and
 * a disk-info thread update period.
 */
package com.seldevia.app.fss.components.services.smb;

import com.seldevia.uc.framework.components.services.IService;

import java.util.List;

public interface ISMBService extends IService
{
	public static final String ID = "SMBService";

	String getServerName();

	List getShareNames();

	long getDiskInfoThreadUpdatePeriod();
}
