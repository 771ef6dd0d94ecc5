/*
 * Reports the Boolean outcome of an asynchronous unInstallApp call over the nonblocking server's
 * frame buffer. onComplete stores the value and marks it present before sending a REPLY. onError
 * sends a TKmException inside the result and any other exception as an application exception. The
 * seqid captured at construction tags every message. When the write fails, it is logged and the
 * frame buffer is closed.
 */
package com.sytevo.kmservice;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.server.AbstractNonblockingServer;

  class UnInstallAppCallback implements AsyncMethodCallback<Boolean> {
    UnInstallAppCallback(ChildService.AsyncProcessor.unInstallApp func, AsyncProcessFunction fc, AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
      owner = func;
      fcall = fc;
      this.fb = fb;
      this.seqid = seqid;
    }

    public void onComplete(Boolean o) {
      ChildService.unInstallApp_result res = new ChildService.unInstallApp_result();
      res.success = o;
      // Marks success as present so it is written. For a Boolean result the value alone, false
      // included, does not record that it was set, so skipping this call could make the client
      // treat the reply as carrying no result.
      res.setSuccessIsSet(true);
      try {
        fcall.sendResponse(fb,res, org.apache.thrift.protocol.TMessageType.REPLY,seqid);
        return;
      } catch (Exception e) {
        ChildService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
      }
      fb.close();
    }

    public void onError(Exception e) {
      byte msgType = org.apache.thrift.protocol.TMessageType.REPLY;
      TSerializable msg;
      ChildService.unInstallApp_result result = new ChildService.unInstallApp_result();
      // Declared TKmException failures are sent as a normal REPLY with the e field filled.
      if (e instanceof TKmException) {
        result.e = (TKmException) e;
        result.setEIsSet(true);
        msg = result;
      } else {
        // Other exceptions become an EXCEPTION message with code INTERNAL_ERROR and just the
        // message text.
        msgType = org.apache.thrift.protocol.TMessageType.EXCEPTION;
        msg = new TApplicationException(TApplicationException.INTERNAL_ERROR, e.getMessage());
      }
      try {
        fcall.sendResponse(fb,msg,msgType,seqid);
        return;
      } catch (Exception ex) {
        ChildService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
      }
      // Only reached after sendResponse threw.
      fb.close();
    }

    private final AsyncProcessFunction fcall;
    private final AbstractNonblockingServer.AsyncFrameBuffer fb;
    private final int seqid;
    final ChildService.AsyncProcessor.unInstallApp owner;
  }
