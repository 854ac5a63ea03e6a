/*
 * Contract for the connect task's result: one long value kept under the RESULT key.
 */
package com.seldevia.app.fss.components.tasks.connectionmanager.connect;

import com.seldevia.uc.framework.components.task.ITaskResult;

public interface IConnectTaskResult extends ITaskResult {

  String RESULT = "RESULT";

  long getResult();
  void setResult(long result);

}
