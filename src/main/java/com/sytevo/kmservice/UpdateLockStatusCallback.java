/*
 * Acknowledges an asynchronous updateLockStatus call on the nonblocking server's frame buffer.
 * Because the call returns nothing, onComplete sends an empty result purely as a REPLY that
 * signals success. onError sends a TKmException in the result's e field, or an INTERNAL_ERROR
 * application exception for other failures. Every message carries the seqid captured at
 * construction. A failed write is logged, and the frame buffer is then closed.
 */
package com.sytevo.kmservice;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TSerializable;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.server.AbstractNonblockingServer;

  class UpdateLockStatusCallback implements AsyncMethodCallback<Void> {
    UpdateLockStatusCallback(ChildService.AsyncProcessor.updateLockStatus func, AsyncProcessFunction fc, AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
      owner = func;
      fcall = fc;
      this.fb = fb;
      this.seqid = seqid;
    }

    public void onComplete(Void o) {
      // No value is set: for a call that returns nothing, the empty REPLY tagged with seqid is
      // itself the success signal the client waits for.
      ChildService.updateLockStatus_result res = new ChildService.updateLockStatus_result();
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
      ChildService.updateLockStatus_result result = new ChildService.updateLockStatus_result();
      // A TKmException is the only failure that reaches the client with its type; it goes back as
      // a REPLY.
      if (e instanceof TKmException) {
        result.e = (TKmException) e;
        result.setEIsSet(true);
        msg = result;
      } else {
        // Other exceptions become an EXCEPTION message with code INTERNAL_ERROR and their message
        // text.
        msgType = org.apache.thrift.protocol.TMessageType.EXCEPTION;
        msg = new TApplicationException(TApplicationException.INTERNAL_ERROR, e.getMessage());
      }
      try {
        fcall.sendResponse(fb,msg,msgType,seqid);
        return;
      } catch (Exception ex) {
        ChildService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
      }
      // Only reached when sendResponse threw.
      fb.close();
    }

    private final AsyncProcessFunction fcall;
    private final AbstractNonblockingServer.AsyncFrameBuffer fb;
    private final int seqid;
    final ChildService.AsyncProcessor.updateLockStatus owner;
  }
