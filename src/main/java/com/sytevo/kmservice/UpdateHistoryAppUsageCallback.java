/*
 * Answers an asynchronous updateHistoryAppUsage call with one Thrift message on the nonblocking
 * server's frame buffer. Success writes the handler's Boolean as a REPLY, after marking the value
 * present. Failure writes a TKmException inside the result, or an INTERNAL_ERROR application
 * exception for any other type. Both paths use the seqid stored at construction. Write failures
 * are logged, and then the frame buffer is closed.
 */
package com.sytevo.kmservice;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.server.AbstractNonblockingServer;

  class UpdateHistoryAppUsageCallback implements AsyncMethodCallback<Boolean> {
    UpdateHistoryAppUsageCallback(ChildService.AsyncProcessor.updateHistoryAppUsage func, AsyncProcessFunction fc, AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
      owner = func;
      fcall = fc;
      this.fb = fb;
      this.seqid = seqid;
    }

    public void onComplete(Boolean o) {
      ChildService.updateHistoryAppUsage_result res = new ChildService.updateHistoryAppUsage_result();
      res.success = o;
      // The presence flag has to be raised by hand for this Boolean field; otherwise the result is
      // serialized as though no value was returned, even when the value is false.
      res.setSuccessIsSet(true);
      try {
        // The stored seqid lets the client tie this reply to its updateHistoryAppUsage call.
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
      ChildService.updateHistoryAppUsage_result result = new ChildService.updateHistoryAppUsage_result();
      // Declared TKmException failures stay typed for the client by going out in the e field of a
      // normal REPLY.
      if (e instanceof TKmException) {
        result.e = (TKmException) e;
        result.setEIsSet(true);
        msg = result;
      } else {
        // Undeclared exceptions are reduced to their message text under INTERNAL_ERROR.
        msgType = org.apache.thrift.protocol.TMessageType.EXCEPTION;
        msg = new TApplicationException(TApplicationException.INTERNAL_ERROR, e.getMessage());
      }
      try {
        fcall.sendResponse(fb,msg,msgType,seqid);
        return;
      } catch (Exception ex) {
        ChildService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
      }
      // Reached only if sendResponse threw.
      fb.close();
    }

    private final AsyncProcessFunction fcall;
    private final AbstractNonblockingServer.AsyncFrameBuffer fb;
    private final int seqid;
    final ChildService.AsyncProcessor.updateHistoryAppUsage owner;
  }
