/*
 * Sends the Boolean outcome of an asynchronous updateAppUsage call back through the nonblocking
 * server's frame buffer. On completion the value goes into the result with its presence flag
 * raised, then is written as a REPLY with the request's seqid. On error, a TKmException is placed
 * in the result, while any other exception becomes an application exception. A failed write is
 * logged and the buffer closed.
 */
package com.sytevo.kmservice;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.server.AbstractNonblockingServer;

  class UpdateAppUsageCallback implements AsyncMethodCallback<Boolean> {
    UpdateAppUsageCallback(ChildService.AsyncProcessor.updateAppUsage func, AsyncProcessFunction fc, AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
      owner = func;
      fcall = fc;
      this.fb = fb;
      this.seqid = seqid;
    }

    public void onComplete(Boolean o) {
      ChildService.updateAppUsage_result res = new ChildService.updateAppUsage_result();
      res.success = o;
      // Without raising this flag, a false result would be indistinguishable from a missing one
      // once serialized, so the flag must be set for every value, true or false.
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
      ChildService.updateAppUsage_result result = new ChildService.updateAppUsage_result();
      // A TKmException stays a REPLY, with the result's e field carrying the declared failure to
      // the client.
      if (e instanceof TKmException) {
        result.e = (TKmException) e;
        result.setEIsSet(true);
        msg = result;
      } else {
        // Anything else is reported only by its message text, under INTERNAL_ERROR, as an
        // EXCEPTION message.
        msgType = org.apache.thrift.protocol.TMessageType.EXCEPTION;
        msg = new TApplicationException(TApplicationException.INTERNAL_ERROR, e.getMessage());
      }
      try {
        fcall.sendResponse(fb,msg,msgType,seqid);
        return;
      } catch (Exception ex) {
        ChildService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
      }
      // Runs only when sendResponse threw on either path.
      fb.close();
    }

    private final AsyncProcessFunction fcall;
    private final AbstractNonblockingServer.AsyncFrameBuffer fb;
    private final int seqid;
    final ChildService.AsyncProcessor.updateAppUsage owner;
  }
