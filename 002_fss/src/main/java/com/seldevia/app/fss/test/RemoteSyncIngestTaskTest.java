package com.seldevia.app.fss.test;

import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import junit.framework.TestCase;

public class RemoteSyncIngestTaskTest extends TestCase
{
  /**
   * Constructor for RemoteSyncIngestTaskTest.
   */
  public RemoteSyncIngestTaskTest(String name) {
    super(name);
  }

  /**
   * Runs the ingest task in remote mode with no session key or parameters set. The response line
   * is printed only when processing succeeds.
   */
  public void testCreate()
  {
    ITask ingestTask = Kernel.createTask("IngestTask");
    ingestTask.getContext().setRemote(true);
    ingestTask.getContext().setRemoteAddress("localhost");

    try
    {
      ingestTask.process(ingestTask.getContext());
    } catch (TaskProcessException e)
    {
      fail(e.getMessage());
    }
    System.out.println("Ingest Response");
  }

}
