/*
 * Returns the Long outcome of an asynchronous updatePosition call through the nonblocking server's
 * frame buffer. onComplete copies the value into the result, marks it present and writes a REPLY
 * with the request's seqid. onError puts a TKmException into the result, or sends any other
 * exception as an INTERNAL_ERROR application exception. When writing fails, the error is logged
 * and the frame buffer is closed.
 */
package com.sytevo.kmservice;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.server.AbstractNonblockingServer;

  class UpdatePositionCallback implements AsyncMethodCallback<Long> {
    UpdatePositionCallback(ChildService.AsyncProcessor.updatePosition func, AsyncProcessFunction fc, AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
      owner = func;
      fcall = fc;
      this.fb = fb;
      this.seqid = seqid;
    }

    public void onComplete(Long o) {
      ChildService.updatePosition_result res = new ChildService.updatePosition_result();
      res.success = o;
      // The numeric success field records its presence through this separate flag, so without it
      // even a non-zero value would be written as absent.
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
      ChildService.updatePosition_result result = new ChildService.updatePosition_result();
      // A declared TKmException is returned inside a normal REPLY via the e field.
      if (e instanceof TKmException) {
        result.e = (TKmException) e;
        result.setEIsSet(true);
        msg = result;
      } else {
        // Any other exception is sent as an EXCEPTION message carrying only its message text.
        msgType = org.apache.thrift.protocol.TMessageType.EXCEPTION;
        msg = new TApplicationException(TApplicationException.INTERNAL_ERROR, e.getMessage());
      }
      try {
        fcall.sendResponse(fb,msg,msgType,seqid);
        return;
      } catch (Exception ex) {
        ChildService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
      }
      // Runs only after sendResponse threw in either branch.
      fb.close();
    }

    private final AsyncProcessFunction fcall;
    private final AbstractNonblockingServer.AsyncFrameBuffer fb;
    private final int seqid;
    final ChildService.AsyncProcessor.updatePosition owner;
  }
