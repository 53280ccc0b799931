/*
 * Shows a paged list of board posts fetched from the network and lets the user write, edit or
 * delete posts through popups. onInit binds the list adapter to the shared boardSummaryList field
 * and makes scrolling to the bottom load the next page; onBind starts the list and instruction
 * requests. The page field is the cursor shared by every path: a successful response with data
 * advances it, and the write, edit and delete callbacks reset it to 1 so the next fetch replaces
 * the list instead of appending to it. Editing first fetches the full post, then opens the edit
 * popup with its body.
 */
package kr.co.altador.radio.page;

import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import kr.co.altador.R;
import kr.co.altador.radio.Constants;
import kr.co.altador.radio.model.Board;
import kr.co.altador.radio.network.BoardServiceListener;
import kr.co.altador.radio.network.NetworkUtil;
import kr.co.altador.radio.popup.BoardPopup;
import kr.co.altador.radio.popup.EditPopup;
import kr.co.altador.radio.popup.LoadingPopup;
import kr.co.altador.radio.popup.ModifyPopup;
import kr.co.altador.radio.popup.PasswordPopup;
import kr.co.altador.radio.view.InteractiveScrollView;

import lia.component.ListAdapterLayout;
import lia.list.ListAdapterComponent;
import lia.util.ToastUtils;

public class BoardPage extends AbstractPage{
	
	private TextView instructionTextView;
	private InteractiveScrollView boardListLayout;
	private TextView noListBoard;
	
	private ListAdapterLayout listAdapterLayout;
	
	private ModifyPopup modifyPopup;
	private PasswordPopup passwordPopup;
	private BoardPopup boardPopup;
	private EditPopup editPopup;
	
	private ImageView buttonBoardRegister;

	/**
	 * These three values are sent unchanged with every list request; page and count go out as
	 * strings.
	 */
	private Board.Type typeCode = Board.Type.BOARD;
	private String searchKeyword = null;
	private int count = 10;
	/**
	 * One-based cursor for the next request: 1 means the response replaces the list, anything
	 * higher means it is appended.
	 */
	private int page = 1;
	
	/**
	 * Null until a first-page response brings data; the adapter callbacks read this field
	 * directly.
	 */
	private List<Board> boardSummaryList;

	@Override
	public void onInit(View view) {
		instructionTextView = view.findViewById(R.id.instruction);
		instructionTextView.setSelected(true);
		
		boardListLayout = view.findViewById(R.id.board_list_layout);
		
		noListBoard = view.findViewById(R.id.no_list_board);

		listAdapterLayout = view.findViewById(R.id.board_page_list);
		listAdapterLayout.set(R.layout.layout_board_item);
		listAdapterLayout.setOnCountListener(new ListAdapterComponent.OnCountListener() {
			@Override
			public int onCount() {
				// Returning 0 while the list is null keeps the adapter empty before the first load
				// or after a first page with no data.
				if(boardSummaryList == null) {
					return 0;
				} else {
					return boardSummaryList.size();
				}
			}
		});
		
		listAdapterLayout.setOnItemGetListener(new ListAdapterComponent.OnItemGetListener() {
			@Override
			public Object onItemGet(int position) {
				return boardSummaryList.get(position);
			}
		});
		listAdapterLayout.setOnItemPrepareListener(new ListAdapterComponent.OnItemPrepareListener() {

			@Override
			public void onItemPrepare(final View view, Object data, int position) {
				TextView boardBody = view.findViewById(R.id.board_body);
				TextView boardWriter = view.findViewById(R.id.board_writer);
				TextView boardDate = view.findViewById(R.id.board_date);
				
				final Board element = (Board) data;
				// Strips ".0" from the uid, so "12.0" becomes "12"; the cleaned uid is what the
				// password and edit popups receive.
				final String uid = element.getUid().replace(".0", "");
				final String boardId = element.getBoardId();
				
				if(element.getBody() != null) {
					// Newlines become <br> before HTML parsing, because Html.fromHtml collapses
					// raw line breaks.
					boardBody.setText(Html.fromHtml(element.getBody().replace("\n", "<br>")));
				} else {
					boardBody.setText("-");
				}
				
				if(element.getRegisteredByUserName() != null) {
					boardWriter.setText(element.getRegisteredByUserName());
				} else {
					boardWriter.setText("-");
				}
				
				if(element.getRegisteredDate() != null) {
					boardDate.setText(element.getRegisteredDate());
				} else {
					boardDate.setText("0000.00.00 00:00:00");
				}
				
				final ImageView imageView = view.findViewById(R.id.board_modify);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int[] locations = new int[2];
						imageView.getLocationInWindow(locations);
						// Anchors the popup two icon widths left of the icon and 30 px below its
						// top; an icon at (600, 400) that is 40 wide gives (520, 430).
						int x = locations[0] -  imageView.getMeasuredWidth() * 2;
						int y = locations[1]+30;
						 
						
						modifyPopup = new ModifyPopup(getPager().getContext(), new ModifyPopup.OnEditSelectedListener() {
							@Override
							public void onEditSelected() {
								modifyPopup.dismiss();
								// The edit flow implements only editBoard, which hands the entered
								// password to editBoardContent.
								passwordPopup = new PasswordPopup(getPager().getContext(), uid, boardId, 0, new PasswordPopup.OnBoardModifyListener() {
									
									@Override
									public void editBoard(String password) {
										editBoardContent(uid, boardId, password);
									}
									@Override
									public void deleteBoard() {
										
									}
								});
								passwordPopup.show();
							}
						}, new ModifyPopup.OnDeleteSelectedListener() {
							@Override
							public void onDeleteSelected() {
								modifyPopup.dismiss();
								// The delete flow implements only deleteBoard, which refreshes the
								// list from the first page.
								passwordPopup = new PasswordPopup(getPager().getContext(), uid, boardId, 1, new PasswordPopup.OnBoardModifyListener() {
									
									@Override
									public void editBoard(String password) {
										
									}
									@Override
									public void deleteBoard() {
										ToastUtils.show("삭제되었습니다.");
										// Resetting page and clearing the rows makes the refetch
										// replace the list rather than append to it.
										page = 1;
										listAdapterLayout.removeAllViews();
										getBoardSummaryList();
									}
								});
								passwordPopup.show();
							}
						});
						final WindowManager.LayoutParams wlp = modifyPopup.getWindow().getAttributes();
						// Without the dim flag the list stays fully visible behind the small
						// anchored popup.
						modifyPopup.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						wlp.x = x;
						wlp.y = y;
						modifyPopup.setPosition(x, y);
						modifyPopup.show();
					}
				});
			}
		});
		
		listAdapterLayout.setOnItemClickListener(new ListAdapterComponent.OnItemClickListener() {
			
			@Override
			public void onItemClick(View itemView, Object data, int position) {
			}
		});
		
		boardListLayout.setOnBottomReachedListener(new InteractiveScrollView.OnBottomReachedListener() {
			@Override
			public void onBottomReached() {
				// Loads whatever page the cursor points to, which is the page after the last one
				// that returned data.
				getBoardSummaryList();
			}
		});
		
		buttonBoardRegister = view.findViewById(R.id.button_board_register);
		buttonBoardRegister.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				boardPopup = new BoardPopup(view.getContext(), new BoardPopup.OnBoardWriteListener() {
					
					@Override
					public void writeBoard() {
						// Setting page to 1 makes the response replace boardSummaryList with the
						// fresh first page.
						page = 1;
						getBoardSummaryList();
					}
				});
				boardPopup.show();
			}
		});
		
		
	}

	@Override
	public void onBind(Object data) {
		super.onBind(data);
		
		// Non-null bind data forces a full reset of rows and cursor; with null data the fetch uses
		// the current page, which onUnbind has set back to 1.
		if(data != null) {
			page = 1;
			listAdapterLayout.removeAllViews();
			listAdapterLayout.update();
		}
		getBoardSummaryList();
		getBoardInstruction();
		
	}
	
	@Override
	public void onUnbind(Object data) {
		super.onUnbind(data);
		// Ensures the next bind starts from the first page.
		page = 1;
	}
	
	//Board 목록 조회
	public void getBoardSummaryList(){
		LoadingPopup.showPopup();

		NetworkUtil.getBoardSummaryList(typeCode.getCode(), searchKeyword, String.valueOf(page), String.valueOf(count), new BoardServiceListener() {
			
			@Override
			public void getResponseData(int responseCode, Object data, int extra) {
				// On a non-success code the list and cursor are left untouched and only the empty
				// label is shown.
				if(responseCode != NetworkUtil.SUCCESS){
					LoadingPopup.hidePopup();
					noListBoard.setVisibility(View.VISIBLE);
					return;
				}
				
				noListBoard.setVisibility(View.GONE);
				// A first page replaces the list; the cursor advances only when data arrived, so a
				// null first page keeps page at 1 and shows the empty label.
				if(page == 1){
					boardSummaryList = (List<Board>) data;
					
					if(boardSummaryList != null) {
						page++;
					} else {
						noListBoard.setVisibility(View.VISIBLE);
					}
				} else {
					// Later pages are appended in order; a null page leaves the cursor unchanged,
					// so the next bottom-reach asks for the same page again.
					List<Board> boardSummaryList2 = (List<Board>) data;
					if(boardSummaryList2 != null) {
						for(int i = 0, size = boardSummaryList2.size(); i< size ; i++) {
							Board item = boardSummaryList2.get(i);
							boardSummaryList.add(item);
						}
						page++;
					}
				}
				
				// The adapter re-reads the count and items from boardSummaryList only when update
				// is called.
				listAdapterLayout.update();
				LoadingPopup.hidePopup();
			}
			
			@Override
			public void getFailureResponse(String message) {
				LoadingPopup.hidePopup();
				noListBoard.setVisibility(View.VISIBLE);
				Constants.showErrorPopup(message);
			}
		});
		
		
	}
	
	
	public void editBoardContent(final String uid, final String boardId, final String password){
		
		// Fetches the stored post so the edit popup opens with its current body; uid, boardId and
		// password pass straight through to EditPopup.
		NetworkUtil.getBoard(uid, boardId, new BoardServiceListener() {
			
			@Override
			public void getResponseData(int responseCode, Object data, int extra) {
				if(responseCode == NetworkUtil.SUCCESS){
					Board board = (Board) data;
					String body = board.getBody();
					
					editPopup = new EditPopup(getPager().getContext(), uid, boardId, password, body, new EditPopup.OnBoardWriteListener() {
						
						
						@Override
						public void editSuccessBoard() {
							// Edit success and edit failure both reload the list from the first
							// page.
							page = 1;
							listAdapterLayout.removeAllViews();
							getBoardSummaryList();
						}
						
						@Override
						public void editFailBoard() {
							page = 1;
							listAdapterLayout.removeAllViews();
							getBoardSummaryList();
						}
					});
					editPopup.show();
				} else {
					// A non-success code only shows a toast; no edit popup opens.
					ToastUtils.show("Network Error.");
				}
			}
			
			@Override
			public void getFailureResponse(String message) {
				LoadingPopup.hidePopup();
				ToastUtils.show(message);
			}
		});
		
	}
	
	//게시판 안내 문구 조회
	public void getBoardInstruction() {
		// Asks for the "general" instruction text; a non-success code leaves the label showing its
		// previous text.
		NetworkUtil.getBoardInstruction("general", new BoardServiceListener() {
			@Override
			public void getResponseData(int responseCode, Object data, int extra) {
				if(responseCode != NetworkUtil.SUCCESS) {
					return;
				} else {
					String instruction = (String)data;
					instructionTextView.setText(instruction);
				}
			}
			
			@Override
			public void getFailureResponse(String message) {
				LoadingPopup.hidePopup();
			}
		});
	}
	

}
